/*
 * Empty marker interface that declares no members and adds no behavior.
 */
package ir.tapsell.plus;

public interface NoProguard {
}
