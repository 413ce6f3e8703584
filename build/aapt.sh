#!/usr/bin/env bash
# Android resources without Gradle: unpacks each AAR that Maven resolved (classes.jar into the
# class output, res/ for aapt), then Debian's aapt makes R for the app and for every library
# package, and the resource package (target/app.ap_) that Robolectric runs the app from.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aars $T/generated-sources/r
mkdir -p $T/aars $T/generated-sources/r $T/classes $T/test-classes/com/android/tools

res=() pkgs=()
unpack() { # $1 list file, $2 class output; prints nothing
  tr ':' '\n' < "$1" | while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    d=$T/aars/$(basename "$aar" .aar)
    [ -d "$d" ] && continue
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
    echo "$2" > "$d/.scope"
    # aapt reads ids only in their older form, <item type="id" .../>.
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +; true
  done
}
unpack $T/aars-main.txt $T/classes
unpack $T/aars-test.txt $T/test-classes

for d in $T/aars/*/; do
  grep -q "$T/classes" "$d/.scope" || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# ir.tapsell.plus and ir.tapsell.sdk: R of the ad SDK stand-in, whose layouts are in the app's res.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/app.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}"):ir.tapsell.plus:ir.tapsell.sdk"

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.telrozo.latife
PROPS
