/*
 * A mission card view that shows a new user's staged progress, two optional corner links and a
 * tip, and lets the user claim stage rewards. The caller calls bindMission, and should call
 * setPage before any claim. bindMission stores the mission and dismiss callback, asks the wallet
 * endpoint for a balance and hands the mission to the progress view. When the progress view
 * reports a claimable stage, the view requests a permission, sends a reward request and shows the
 * parsed result in a dialog. That dialog's dismissal is passed on to the caller's callback.
 */
package com.bralefen.mytaskcenter.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.ruzuo.hj.R

import com.engine.utils.JSONUtils
import com.bralefen.base.BaseFragmentActivity
import com.bralefen.base.permission.dialog.AppListPermissionMgr
import com.bralefen.mytask.bean.NewMissionBean
import com.bralefen.mytask.bean.TaskRewardBean
import com.bralefen.mytask.view.TaskLevelContentView.OnResultDialogDismiss
import com.bralefen.mytask.view.TaskRewardsDialog
import com.bralefen.network.HttpClient
import com.bralefen.network.HttpConstant
import com.bralefen.network.HttpError
import com.bralefen.network.HttpRequest
import com.bralefen.network.NetworkStateManager
import com.bralefen.network.Request.JsonRequest
import com.bralefen.network.Request.JsonRequestListener
import com.bralefen.network.Request.ModelRequest
import com.bralefen.network.Request.ModelRequestListener
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.LivingLog
import com.bralefen.utils.ToastUtils
import com.bralefen.wallet.bean.PocketBean
import com.bralefen.wallet.bean.WalletBean

import org.json.JSONObject

/**
 * All three constructors do the same setup: they inflate the same layout, look up the same child
 * views and register this view as the click listener for both corner texts.
 */
class NewUserItemView : RelativeLayout, View.OnClickListener {
    /**
     * Holds the view's own getContext() and is used for the network check, toasts and dialogs.
     */
    private lateinit var context: Context
    private var progressView: NewUserProgressView? = null
    private var rewardContainer: RelativeLayout? = null
    private var leftTopText: TextView? = null
    private var rightTopText: TextView? = null
    private var tipText: TextView? = null

    /**
     * Set only by bindMission. Its title is passed to the reward dialog, and while it is null the
     * dialog is shown without reward data.
     */
    private var mission: NewMissionBean? = null
    private var dismissCallback: OnResultDialogDismiss? = null
    /**
     * Assigned only when the bound settings carry newbie_data, and never reset, so it can keep an
     * earlier mission's links.
     */
    private var newbieData: NewMissionBean.NewBieData? = null
    /**
     * Sent as the "page" parameter of each claim request and empty until setPage is called.
     */
    private var page = ""

    constructor(context: Context) : super(context) {
        this.context = getContext()
        LayoutInflater.from(getContext()).inflate(R.layout.ae2, this)
        progressView = findViewById(R.id.e9b)
        rewardContainer = findViewById(R.id.cvw)
        leftTopText = findViewById(R.id.djr)
        rightTopText = findViewById(R.id.djw)
        tipText = findViewById(R.id.dz4)
        leftTopText?.setOnClickListener(this)
        rightTopText?.setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = getContext()
        LayoutInflater.from(getContext()).inflate(R.layout.ae2, this)
        progressView = findViewById(R.id.e9b)
        rewardContainer = findViewById(R.id.cvw)
        leftTopText = findViewById(R.id.djr)
        rightTopText = findViewById(R.id.djw)
        tipText = findViewById(R.id.dz4)
        leftTopText?.setOnClickListener(this)
        rightTopText?.setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = getContext()
        LayoutInflater.from(getContext()).inflate(R.layout.ae2, this)
        progressView = findViewById(R.id.e9b)
        rewardContainer = findViewById(R.id.cvw)
        leftTopText = findViewById(R.id.djr)
        rightTopText = findViewById(R.id.djw)
        tipText = findViewById(R.id.dz4)
        leftTopText?.setOnClickListener(this)
        rightTopText?.setOnClickListener(this)
    }

    /**
     * Returns the stored context so the listener objects below can reach it.
     */
    fun getHostContext(): Context = context

    private fun claimReward(id: Int?) {
        // A network state of 0 is treated as offline. The method returns before building the
        // request, so no callback fires and no dialog appears.
        if (NetworkStateManager.getInstance().getNetWorkBean(context).state == 0) {
            ToastUtils.showToast(context, "领取奖励失败，请检查网络设置后重试")
            return
        }
        val listener: JsonRequestListener = object : JsonRequestListener {
            // For example, code 3005 shows the server's msg, while 2999 or 3012 show the fixed
            // network text.
            override fun onFailure(e: HttpError?, code: Int, msg: String?, errorData: JSONObject?) {
                LivingLog.log("TaskLevelContentView", "get reward error,msg:$msg")
                // Codes 3000..3011 carry a message meant for the user
                if (3000 > code || 3011 < code) {
                    ToastUtils.showToast(getHostContext(), "领取奖励失败，请检查网络设置后重试")
                } else {
                    ToastUtils.showToast(getHostContext(), msg)
                }
            }

            // Parses the "data" object into TaskRewardBean. A null response or a parse exception
            // leaves the bean null, and showRewardDialog then shows nothing.
            override fun onResponse(response: JSONObject?) {
                LivingLog.log("TaskLevelContentView", "get reward respond data:$response")
                var bean: TaskRewardBean? = null
                if (response != null) {
                    val data: JSONObject? = response.optJSONObject("data")
                    try {
                        bean = JSONUtils.fromJson(TaskRewardBean::class.java, data.toString() + "")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        bean = null
                    }
                }
                showRewardDialog(bean)
            }
        }
        // Method 0 with query parameters. A null id is sent as the text "null", because Kotlin's
        // toString on a null Int? gives that.
        val request: HttpRequest<*> = JsonRequest(0, HttpConstant.Mission.GET_REWARD, listener)
        request.addGetParameter("mission_id", id.toString() + "")
        request.addGetParameter("page", page)
        HttpClient.addRequest(request)
    }

    private fun requestPermissionAndClaim(missionId: Int?) {
        // The claim runs only when the permission manager calls onFinish, so it is always preceded
        // by the permission flow.
        AppListPermissionMgr.INSTANCE.requestPermission(AppListPermissionMgr.CALL_TYPE.CALL_TYPE_TASK_CENTER, context, object : AppListPermissionMgr.Listener {
            override fun onFinish() {
                claimReward(missionId)
            }
        })
    }

    private fun showRewardDialog(resultData: TaskRewardBean?) {
        // A null result shows nothing. The method also returns early when the host is a
        // BaseFragmentActivity that reports itself finished, so no dialog opens over a closing
        // screen.
        if (resultData != null) {
            if (context is BaseFragmentActivity && (context as BaseFragmentActivity).isActivityFinished()) {
                return
            }
            val dialog = TaskRewardsDialog(context)
            mission?.title?.let { dialog.setRewardData(resultData, it, false) }
            dialog.show()
            // The listener is attached after show(). It only forwards the dismissal to the
            // callback stored by bindMission.
            dialog.setOnDismissListener { dialogInterface ->
                if (dismissCallback != null && dismissCallback != null) {
                    dismissCallback?.onDismiss()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun applyNewbieSettings(settings: NewMissionBean.Settings) {
        val newbie_data = settings.newbie_data
        if (newbie_data != null) {
            newbieData = newbie_data
            if (!TextUtils.isEmpty(newbie_data.left_top_title)) {
                leftTopText?.setVisibility(VISIBLE)
                leftTopText?.setText(newbieData?.left_top_title)
            } else {
                leftTopText?.setVisibility(GONE)
            }
            if (!TextUtils.isEmpty(newbieData?.right_top_title)) {
                rightTopText?.setVisibility(VISIBLE)
                rightTopText?.setText(newbieData?.right_top_title)
            } else {
                rightTopText?.setVisibility(GONE)
            }
        } else {
            leftTopText?.setVisibility(GONE)
            rightTopText?.setVisibility(GONE)
        }
    }

    /**
     * POST request with use_gold_coin set to 1. Any failure toasts the server's msg whatever the
     * code.
     */
    private fun loadWalletBalance() {
        val listener: ModelRequestListener<WalletBean> = object : ModelRequestListener<WalletBean> {
            override fun onFailure(e: HttpError?, code: Int, msg: String?, bean: WalletBean?) {
                ToastUtils.showToast(getHostContext(), msg)
            }

            override fun onResponse(bean: WalletBean?) {
                if (bean != null) {
                    val account: PocketBean? = bean.account
                }
            }

            override fun onAsyncResponse(bean: WalletBean?) {
            }
        }
        val request: ModelRequest<WalletBean> = ModelRequest<WalletBean>(1, HttpConstant.WALLET.GET_WALLET, listener)
        request.addPostParameter("use_gold_coin", "1")
        HttpClient.addRequest(request)
    }

    /**
     * Mission and callback are stored first because the progress callbacks and reward dialogs read
     * them later. The reward area is shown only when sub_stage is present.
     */
    fun bindMission(missonBean: NewMissionBean, dismissCallback: OnResultDialogDismiss) {
        this.mission = missonBean
        this.dismissCallback = dismissCallback
        tipText?.setText("做完任务，领撩一撩，去撩主播")
        loadWalletBalance()
        if (mission?.sub_stage == null) {
            rewardContainer?.setVisibility(GONE)
        } else {
            rewardContainer?.setVisibility(VISIBLE)
            progressView?.setData(mission, object : NewUserLivenessProgressView.LivenessGetRewardListener {
                override fun onProgressUpdate(item: NewMissionBean.SubStageItem?, x: Float, y: Float, position: Int, count: Int) {
                }

                override fun onGetReward(item: NewMissionBean.SubStageItem?) {
                    // A stage is claimable only with reward_status 0 and mission_status 1. For
                    // example, 0 and 1 start the permission and claim flow, while reward_status 1
                    // falls through to an information dialog.
                    if (item != null && item.reward_status == 0 && item.mission_status == 1) {
                        requestPermissionAndClaim(item.id)
                    } else {
                        // This branch also runs for a null item. The dialog lists the awards only
                        // when the list is non-empty, and otherwise opens without them.
                        val dialog = TaskRewardsDialog(getHostContext())
                        val award = item?.award
                        if (award != null && award.size > 0) {
                            dialog.setAwardList(award)
                        }
                        dialog.show()
                    }
                }

            })
        }
        // Settings are applied last. When settings are null, the corner texts keep whatever
        // visibility they had before.
        mission?.settings?.let { applyNewbieSettings(it) }
    }

    fun setPage(page: String) {
        // Must be set before a claim for the request to carry a page value.
        this.page = page
    }

    override fun onClick(v: View?) {
        val integer = v?.id
        // Opens the matching corner's schema as an in-app H5 page. Nothing happens while
        // newbieData is null.
        when (integer) {
            R.id.djr -> newbieData?.let {
                val h5Inner = JumpUtils.H5Inner.create(it.left_top_schema)
                h5Inner.start(v?.context)
            }
            R.id.djw -> newbieData?.let {
                val h5Inner = JumpUtils.H5Inner.create(it.right_top_schema)
                h5Inner.start(v?.context)
            }
        }
    }
}
