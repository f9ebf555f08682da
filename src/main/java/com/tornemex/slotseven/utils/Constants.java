package com.tornemex.slotseven.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.megaslot.doublediamondfree.R;

public class Constants {

	// ----- The reel's items in wheel order; SlotAdapter shows them and Winnings scores them
	public static final List<Integer> ITEMS = Arrays.asList(R.drawable.symbol_diamond, R.drawable.symbol_seven, R.drawable.symbol_triple_bar, R.drawable.symbol_double_bar, R.drawable.symbol_bar,
			R.drawable.symbol_cherry, R.drawable.symbol_seven, R.drawable.symbol_double_bar, R.drawable.symbol_bar, R.drawable.symbol_cherry);

	public static void shuffelItems() {
		Collections.shuffle(ITEMS);
	}
}
