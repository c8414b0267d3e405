package com.example.onlinestudy.presenter;

import com.example.onlinestudy.base.BasePresenter;
import com.example.onlinestudy.contract.Contract;

/**
 * Presenter type of the ticket check screen (CheckCodeActivity). The screen makes no presenter
 * and Contract declares no calls, so this one only holds its view between attach and detach.
 */
public class CheckCodePresenter extends BasePresenter<Contract.View> implements Contract.Presenter {
}
