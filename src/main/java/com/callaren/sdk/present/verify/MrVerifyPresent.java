/*
 * Fetches message data for a user: whether new messages exist, the message list, and a single
 * message's detail. Each query runs through its own model, which calls back into this presenter.
 * The public task constants tag results. mTaskId keeps the query started last and is passed with
 * every success or error to an attached view. Unlike the login and pay presenters, no loading
 * indicator is shown or dismissed.
 */
package com.callaren.sdk.present.verify;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.HasNewMessageRequest;
import com.callaren.sdk.entity.request.MessageDetailRequest;
import com.callaren.sdk.entity.request.MessageListRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.verify.MessageDetailModel;
import com.callaren.sdk.model.verify.HasNewMessageModel;
import com.callaren.sdk.model.verify.MessageListModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class MrVerifyPresent implements MrBasePresent {
    private MrBaseModel mHasNewMessageModel;
    private MrBaseModel mMessageListModel;
    private MrBaseModel mMessageDetailModel;
    /**
     * Public so a view can tell results apart in onPresentSuccess and onPresentError, and can pass
     * the right id to cancelTask.
     */
    public static final int TASK_HAS_NEW_MESSAGE = 6000;
    public static final int TASK_MESSAGE_LIST = 6001;
    public static final int TASK_MESSAGE_DETAIL = 6002;
    /**
     * Overwritten by each query, so when two queries overlap, the results of both are reported
     * under the later constant.
     */
    private int mTaskId;
    private Context mContext;
    private MrBaseView mView;

    public MrVerifyPresent(Context context){
        this.mContext = context;
    }

    public void queryHasNewMessage(String uid){
        this.mTaskId = TASK_HAS_NEW_MESSAGE;
        HasNewMessageRequest request = new HasNewMessageRequest(mContext,uid);
        mHasNewMessageModel = new HasNewMessageModel(this,request);
        mHasNewMessageModel.executeTask();
    }

    public void queryMessageList(String uid){
        this.mTaskId = TASK_MESSAGE_LIST;
        MessageListRequest request = new MessageListRequest(mContext,uid);
        mMessageListModel = new MessageListModel(this,request);
        mMessageListModel.executeTask();
    }

    public void queryMessageDetail(String uid,int messageId,int messageType){
        this.mTaskId = TASK_MESSAGE_DETAIL;
        // The ids are sent as strings, e.g. message 42 of type 1 becomes "42" and "1".
        MessageDetailRequest request = new MessageDetailRequest(mContext,uid,String.valueOf(messageId),String.valueOf(messageType));
        mMessageDetailModel = new MessageDetailModel(this,request);
        mMessageDetailModel.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {
        this.mView = view;
    }

    @Override
    public void detachView(MrBaseView view) {
        // Clears the view whatever argument is passed; a second detach leaves it null.
        if (mView!=null){
            mView = null;
        }
    }

    @Override
    public void cancelTask(int taskId) { 
        boolean res = false;
        switch (taskId){
            case TASK_HAS_NEW_MESSAGE:
                if (mHasNewMessageModel != null) {
                    res = mHasNewMessageModel.cancelTask();
                }
                break;
            case TASK_MESSAGE_LIST:
                if (mMessageListModel != null) {
                    res = mMessageListModel.cancelTask();
                }
                break;
            case TASK_MESSAGE_DETAIL:
                if (mMessageDetailModel != null) {
                    res = mMessageDetailModel.cancelTask();
                }
                break;
            default:
                break;
        }

        // Only a cancellation that the model confirms reaches the view, under the id that was
        // requested.
        if (isViewAttached() && res) {
            mView.onPresentError(taskId, MrConstants.CANCEL_ERROR);
        }

    }

    @Override
    public boolean isViewAttached() {
        return mView!=null;
    }

    @Override
    public void onModelSuccess(ResponseData response) {
        // With no view attached the result is dropped, because this presenter stores nothing.
        if (isViewAttached()){
            mView.onPresentSuccess(mTaskId, response);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        if (isViewAttached()){
            mView.onPresentError(mTaskId,error);
        }

    }
}
