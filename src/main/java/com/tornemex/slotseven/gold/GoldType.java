/*
 * Lists the win outcomes that scoring a three-item line can return; no win is null.
 */
package com.tornemex.slotseven.gold;

public enum GoldType {
	JACKPOT, SEVEN_FUEGO, SEVEN, DOLLAR, BELL, CHERRY, BAR, DOUBLE_CHERRY, SINGLE_CHERRY
}
