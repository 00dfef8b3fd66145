/*
 * Sends task requests to the server as a POST on a background job and reports each result to the
 * callback passed with that request. requestTask checks the request bean, then hands a
 * TaskRunnable to JobWorker. The runnable fills the form fields and queues a ModelRequest on
 * HttpClient, whose listener routes replies back to requestTask's callbacks. The singleton uses
 * double-checked locking on a volatile field.
 */
package com.bralefen.manager;

import android.text.TextUtils;

import com.engine.logfile.LogManager;
import com.bralefen.bean.task.TaskCallBack;
import com.bralefen.bean.task.TaskReqBean;
import com.bralefen.bean.task.TaskRespBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.JobWorker;
import com.bralefen.utils.LivingLog;

import java.util.HashMap;

public class TaskManager {
    private static volatile TaskManager instance;
    public TaskCallBack callback;
    private TaskManager(){

    }

    public static TaskManager getInstance(){
        if (instance==null){
            synchronized (TaskManager.class){
                if (instance==null){
                    instance=new TaskManager();
                }
            }

        }
        return instance;
    }

    private void executeTask(TaskReqBean task, ModelRequestListener<TaskRespBean> listener) {
        JobWorker.execute(new TaskRunnable(task, listener));
    }

    public void requestTask(final TaskReqBean reqBean, final TaskCallBack taskCallBack){
        // A null bean, or an empty ticket or catestr, is logged and dropped, and the callback is
        // then never called.
        if (reqBean==null|| TextUtils.isEmpty(reqBean.ticket)||TextUtils.isEmpty(reqBean.catestr)){
            LogManager.getInstance().logEvent("taskmanager---taskCallBack--taskReqBean =" + reqBean);
            return;
        }
        // A later requestTask replaces this field. Each response reports to the callback passed
        // with its own request.
        this.callback=taskCallBack;
        executeTask(reqBean, new ModelRequestListener<TaskRespBean>() {
            @Override
            public void onAsyncResponse(TaskRespBean response) {

            }

            @Override
            public void onFailure(HttpError error, int errno, String msg, TaskRespBean respBean) {
                LogManager.getInstance().logEvent("taskmanager---TaskRunnable--onFailure --response =" + respBean);
                taskCallBack.onResult(reqBean,respBean);
            }

            @Override
            public void onResponse(TaskRespBean response) {
                LogManager.getInstance().logEvent("taskmanager---TaskRunnable--onResponse --response =" + response);
                // On a non-null reply the bean's ticket is replaced by the server's, so reusing
                // the same bean sends the new ticket next time; a null reply reaches no callback.
                if (response != null) {
                    reqBean.ticket = response.ticket;
                    taskCallBack.onResult(reqBean, response);
                }
            }
        });
    }

    private class TaskRunnable implements Runnable {

        TaskReqBean reqBean;
        ModelRequestListener<TaskRespBean> listener;

        TaskRunnable(TaskReqBean task, ModelRequestListener<TaskRespBean> listener) {
            this.reqBean = task;
            this.listener = listener;
        }

        @Override
        public void run() {
            HashMap<String, String> postData = new HashMap<>();
            // The uid is taken at send time, overwriting any value the caller set on the bean.
            reqBean.uid = UserUtilsLite.getUserId();
            postData.put("uid", reqBean.uid);
            postData.put("taskid", String.valueOf(reqBean.taskid));
            postData.put("ticket", reqBean.ticket);
            postData.put("catestr", reqBean.catestr);
            // ext and roomids are sent only when non-empty; the other four fields are always sent,
            // with taskid as decimal text.
            if (!TextUtils.isEmpty(reqBean.ext)) {
                postData.put("ext", reqBean.ext);
            }
            if (!TextUtils.isEmpty(reqBean.roomids)){
                postData.put("roomids", reqBean.roomids);
            }
            String url = HttpConstant.TASK.DEFAULT_URL;
            // Only task 32 goes to a separate URL.
            if (reqBean.taskid == 32) {
                url = HttpConstant.TASK.URL_FOR_TASK_32;
            }
            LivingLog.error("http", "TaskRunnable---mTaskReqBean=" + reqBean);
            LogManager.getInstance().logEvent("taskmanager---TaskRunnable--url =" + url+"\n mTaskReqBean=" + reqBean);
            // 1 为 POST 请求
            HttpRequest request = new ModelRequest<TaskRespBean>(1, url, listener);
            request.setPostParameters(postData);
            request.setRetry(false);
            HttpClient.addRequest(request);
        }
    }
}
