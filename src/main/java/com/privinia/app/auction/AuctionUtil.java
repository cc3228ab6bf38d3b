/*
 * Empty class with no members.
 */
package com.privinia.app.auction;

public class AuctionUtil {
}
