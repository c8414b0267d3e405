package com.example.onlinestudy.model.event;

/**
 * mPackAgeId is the chosen package (may be null), mShoppingCardCount the number of items in the
 * shopping cart.
 */
public class BuyInfoEvent {
    public String mPackAgeId;
    public int mShoppingCardCount;

    public BuyInfoEvent(String mPackAgeId, int mShoppingCardCount) {
        this.mPackAgeId = mPackAgeId;
        this.mShoppingCardCount = mShoppingCardCount;
    }
}
