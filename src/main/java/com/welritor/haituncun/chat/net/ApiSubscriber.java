package com.welritor.haituncun.chat.net;

import rx.j_2;

public abstract class ApiSubscriber<T> extends j_2<T> {


    public void onFailure(String msg) {

    }

}
