/*
 * Runs the parent wheel screen unchanged except for its two server paths. Each override sets its
 * path field first and only then calls the parent, so the parent's request is built with this
 * class's path; the check also looks up tv7 into infoText before delegating.
 */
package com.telrozo.latife;

import android.widget.TextView;

/**
 * The second lucky wheel, opened after buying "4.Masrafi_A": gardoone_m1's screen and wheel on
 * its own ticket check (Gardoone_check_B.php) and spin (Gardoone_B.php). infoText is the line that
 * shows the ticket count and rank.
 */
public class gardoone_b1 extends gardoone_m1 {
    public TextView infoText;

    @Override
    public void gardone_check() {
        infoText = findViewById(R.id.tv7);
        gardoone_check = adres + vname + "/Gardoone_check_B.php";
        super.gardone_check();
    }

    @Override
    public void start1() {
        start1 = adres + vname + "/Gardoone_B.php";
        super.start1();
    }
}
