/*
 * Stand-in for afinal's net.tsz.afinal.FinalHttp (jar not on Maven Central).
 * The app only constructs one (Activity_Dynamic_Publish2) and never calls it, so it has no other member.
 */
package net.tsz.afinal;

public class FinalHttp {
}
