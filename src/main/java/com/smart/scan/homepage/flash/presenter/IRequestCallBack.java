/*
 * Result callback for an asynchronous request: onSuccess receives typed data and onError carries
 * no detail.
 */
package com.smart.scan.homepage.flash.presenter;

public interface IRequestCallBack<T> {

    void onSuccess(T data);

    void onError();
}
