// Stand-in for Tencent XG push's XGIOperateCallback, which no registry serves; written from this
// app's calls.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
