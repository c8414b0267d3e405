package com.example.onlinestudy.model.event;

/**
 * alertBuy asks the video screen to open the buy popup (e.g. when the trial has ended).
 */
public class BuyEvent {
    public boolean alertBuy;

    public BuyEvent(boolean alertBuy) {
        this.alertBuy = alertBuy;
    }
}
