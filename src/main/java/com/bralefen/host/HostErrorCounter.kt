/*
 * Counts request failures per host and, once a host fails often enough, rewrites URLs so they use
 * a substitute host built from a from/to string rule. updateData takes the remote StandByDomain
 * setup on a background coroutine. It decides whether the current user is in the gray group, fills
 * defaults into the global and regex-matched special configs, and loads the persisted per-host
 * counters once. It then re-checks every tracked host for expiry or activation. isAutoReplaceHost
 * registers hosts, recordHostError counts failures, enableHostConfig switches a host over, and
 * applyReplaceRule rewrites URLs. The scheduling URL is refreshed and host state saved as JSON
 * after changes.
 */
package com.bralefen.host

import android.net.Uri
import android.text.TextUtils
import com.engine.logfile.LogManagerLite
import com.engine.utils.JSONUtils
import com.google.gson.reflect.TypeToken
import com.bralefen.manager.PreferenceCacheManagerLite
import com.bralefen.manager.PreferenceManagerLite
import com.bralefen.network.HttpConstant
import com.bralefen.user.UserUtilsLite
import com.bralefen.utils.ReplaceNetHostUtils
import com.bralefen.video_render.VideoRenderSurfaceViewPlugin
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * All state lives in fields of this singleton and is shared by every caller; updateData's fields
 * are only set once its coroutine has run.
 */
object HostErrorCounter {
    // 混合策略：全局开关(远程数据) + 局部开关(本地数据)
    var globalConfig: HttpHostConfig = HttpHostConfig()// 全局配置
    /**
     * Checked in list order, and the first entry whose domain regex matches anywhere in the host
     * wins.
     */
    val specialConfigs: CopyOnWriteArrayList<SpecialHostConfig> = CopyOnWriteArrayList<SpecialHostConfig>()// 局部配置
    /**
     * Keyed by the original host; holds the failure counts, thresholds and the use flag, and is
     * what persistHostConfigs saves.
     */
    private val hostConfigs: ConcurrentHashMap<String, HostConfig> = ConcurrentHashMap<String, HostConfig>()
    // 替换host配置
    val replaceHostConfigs: ConcurrentHashMap<String, HostConfig> = ConcurrentHashMap<String, HostConfig>()
    // 配置是否已读取本地配置
    var cacheLoaded = false
    /**
     * Read from preferences only on the first updateData; in "auto" mode it applies the rule to
     * every host without waiting for failures.
     */
    var localSwitch = false
    var grayUserMatched = false
    var remoteJson: JSONObject? = null
    /**
     * Null means not yet worked out; it stays null while the user id is empty, so a later call
     * checks again.
     */
    private var reportUserFlag: Boolean? = null
    // 命中过的 host->rule，线程安全
    val replacedRules = ConcurrentHashMap<String, Rule>()


    fun getHostConfigs(): ConcurrentHashMap<String, HostConfig> = hostConfigs

    /**
     * "on" always gives the config's rule and "off" never does. "auto" gives it only under
     * localSwitch; otherwise it gives the tracked host's own stored rule once that host is in use.
     * A null config or unknown type gives null.
     */
    private fun getRuleByType(host: String?, conf: HttpHostConfig?): Rule? {
        if (host.isNullOrEmpty()) return null
        if (conf == null) return null
        return when (conf.type) {
            "on" -> conf.rule
            "off" -> null
            "auto" -> if (localSwitch) conf.rule else {
                val hostConfig = hostConfigs[host]
                if (hostConfig?.use == true) hostConfig.rule else null
            }
            else -> null
        }
    }

    /**
     * Once a special config matches, its answer is final even when null; the global config is not
     * consulted.
     */
    private fun findRule(host: String): Rule? {
        for (sc in specialConfigs) {
            val pattern = sc.domain ?: continue
            if (Regex(pattern).containsMatchIn(host)) {
                return getRuleByType(host, sc.conf)
            }
        }
        return getRuleByType(host, globalConfig)
    }

    private fun persistHostConfigs() {
        JSONUtils.toJsonString(hostConfigs)
        PreferenceCacheManagerLite.putString(KEY_HTTP_HOST_CACHE,JSONUtils.toJsonString(hostConfigs))
    }

    fun updateData(json: JSONObject, standByDomain: StandByDomain) {
        GlobalScope.launch(Dispatchers.Default) {
            remoteJson = json
            // An empty list matches nobody, and a single empty entry matches everybody. Otherwise
            // entries are substring-matched against the user id, so entry "12" matches uid
            // "51234".
            if (standByDomain.gray_uid.isNullOrEmpty()) {
                grayUserMatched = false
            } else if (standByDomain.gray_uid!!.size == 1 && standByDomain.gray_uid!![0].isEmpty()) {
                grayUserMatched = true
            } else {
                for (grayUid in standByDomain.gray_uid!!) {
                    val uid = UserUtilsLite.getUserId()
                    if (uid.contains(grayUid)) {
                        grayUserMatched = true
                        break
                    } else {
                        grayUserMatched = false
                    }
                }
            }

            // 设置全局默认
            if (standByDomain.global.type == null) {
                standByDomain.global.type = "auto"
            }
            if (standByDomain.global.fail_threshold == null) {
                standByDomain.global.fail_threshold = 5
            }
            if (standByDomain.global.expire == null) {
                standByDomain.global.expire = 86400L
            }
            if (standByDomain.global.still_fail_threshold == null) {
                standByDomain.global.still_fail_threshold = 5
            }
            this@HostErrorCounter.globalConfig = standByDomain.global
            // 清空上次配置
            specialConfigs.clear()
            standByDomain.special?.let {
                it.forEach { sc ->
                    if (TextUtils.isEmpty(sc.domain)) {
                        return@forEach
                    }
                    sc.conf?.let { conf ->
                        if (conf.rule != null && !TextUtils.isEmpty(conf.rule?.from) && !TextUtils.isEmpty(conf.rule?.to)) {
                            // 局部规则完整，保留
                        } else {
                            conf.rule = globalConfig.rule
                        }
                        if (conf.type == null) {
                            conf.type = globalConfig.type
                        }
                        if (conf.fail_threshold == null) {
                            conf.fail_threshold = globalConfig.fail_threshold
                        }
                        if (conf.expire == null) {
                            conf.expire = globalConfig.expire
                        }
                        if (conf.still_fail_threshold == null) {
                            conf.still_fail_threshold = globalConfig.still_fail_threshold
                        }
                    } ?: let {
                        // 若无局部配置，就赋值全局配置
                        sc.conf = globalConfig
                    }
                    specialConfigs.add(sc)
                }
            }
            if (!cacheLoaded) {
                localSwitch = PreferenceManagerLite.getBooleanPref(KEY_HTTP_HOST_LOCAL_SWITCH,false)
                // 读取本地
                val string = PreferenceCacheManagerLite.getString(KEY_HTTP_HOST_CACHE)
                // 处理本地数据
                if (!TextUtils.isEmpty(string)) {
                    val cacheMap: ConcurrentHashMap<String, HostConfig> = JSONUtils.parseType(string, object : TypeToken<ConcurrentHashMap<String, HostConfig>>() {}.type)
                    for ((key, cached) in cacheMap) {
                        // Hosts registered before the first load are replaced by the cached entry
                        // with counts summed: 2 in memory plus 3 cached gives the cached entry
                        // with count 5.
                        hostConfigs.merge(key, cached) { current, loaded ->
                            loaded.count += current.count
                            loaded
                        }
                    }
                }
                cacheLoaded = true
            }

            for (entry in hostConfigs.entries) {
                val host = entry.key
                // Only a matching special config pushes new thresholds onto existing hosts; global
                // changes do not reach them.
                val sc = findSpecialConfig(host)
                if (sc != null) {
                    // 赋值局部配置
                    if (sc.conf?.expire != null) {
                        entry.value.expire = sc.conf!!.expire!!
                    }
                    if (sc.conf?.fail_threshold != null) {
                        entry.value.fail_threshold = sc.conf!!.fail_threshold!!
                    }
                    if (sc.conf?.still_fail_threshold != null) {
                        entry.value.still_fail_threshold = sc.conf!!.still_fail_threshold!!
                    }
                }
                val config = entry.value
                // 自动化规则下，若超过expire时间的host，删除
                val timeSpent = (System.currentTimeMillis() - config.saveTime) / 1000
                if (config.use) {
                    // 处理过期失效的host
                    if (config.expire in 1 until timeSpent) {
                        removeHost(entry.key)
                        entry.value.replaceHost?.let { replaceHostConfigs.remove(it) }
                        continue
                    }
                    // 加载缓存中有use值的单独处理下
                    config.replaceHost?.let { replaceHostConfigs[it] = config }
                } else if (config.count >= config.fail_threshold) {
                    // 自动化规则且失败次数达到阈值，启用规则
                    enableHostConfig(config)
                }
            }
            // 处理完所有策略后更新ScheduleUrl
            if (HttpConstant.isTestEnv) {
                // 更新测试的URL
                VideoRenderSurfaceViewPlugin.scheduleUrlTest = applyReplaceRule(replaceDnsHost(VideoRenderSurfaceViewPlugin.scheduleUrlTest))
            } else {
                // The DNS host map is applied first, then the replace rule.
                VideoRenderSurfaceViewPlugin.scheduleUrl = applyReplaceRule(replaceDnsHost(VideoRenderSurfaceViewPlugin.scheduleUrl))
            }
            persistHostConfigs()
        }
    }

    /**
     * If the host is itself a replacement host, each call raises stillCount. On reaching
     * still_fail_threshold (the fifth call with 5), the original host's tracking and this mapping
     * are dropped and false is returned.
     */
    fun isAutoReplaceHost(host: String): Boolean {
        val config = replaceHostConfigs[host]
        if (config != null && config.expire > 0) {
            config.stillCount++
            if (config.stillCount >= config.still_fail_threshold) {
                removeHost(config.host) // 删掉无用本地换ip host
                replaceHostConfigs.remove(host)
                return false
            }
        }
        var type = globalConfig.type == "auto"
        var conf = globalConfig
        // 局部配置优先级高
        specialConfigs.firstOrNull { it.domain?.let { itit -> Regex(itit).containsMatchIn(host) } == true }?.let {
            type = it.conf?.type == "auto"
            it.conf?.let { itit -> conf = itit }
        }
        if (type) {
            if (hostConfigs[host] == null) {
                // New hosts start with zero counts, saveTime 0 and use false; the fallbacks mirror
                // updateData's defaults.
                hostConfigs[host] = HostConfig(host,null, conf.rule, 0, 0L, conf.expire ?: 86400L, conf.fail_threshold ?: 5,0, conf.still_fail_threshold ?: 5,false)
            }
        } else {
            // Hosts that are not "auto" lose their tracking, counts included.
            hostConfigs.remove(host)
        }
        return type
    }

    /**
     * Leaves replaceHostConfigs alone; callers remove that entry themselves.
     */
    fun removeHost(host: String?) {
        if (host == null) {
            return
        }
        hostConfigs.remove(host)
        replacedRules.remove(host)
    }

    fun isReportUser(): Boolean {
        if (reportUserFlag != null) {
            return reportUserFlag!!
        }
        val uid = UserUtilsLite.getUserId() ?: ""
        if (uid.isNotEmpty()) {
            // The preference holds comma-separated ids, each substring-matched against the user
            // id.
            val hostExceptionReport = PreferenceManagerLite.getStringPref("host_exception_reprot")
            if (hostExceptionReport != null) {
                for (user in hostExceptionReport.split(",")) {
                    val uid = UserUtilsLite.getUserId()
                    if (uid.contains(user)) {
                        reportUserFlag = true
                        break
                    }
                }
            }
            if (reportUserFlag == null) {
                reportUserFlag = false
            }
        }
        return reportUserFlag ?: false
    }

    fun applyReplaceRule(url: String?): String {
        var mUrl = url ?: ""
        // 未命中用户无法添加替换host策略，本地的host替换策略，紧急情况下，工程师可以直接更改本地配置，无需走用户判断逻辑
        if (!grayUserMatched && !localSwitch) return mUrl
        if (!url.isNullOrEmpty() && url.startsWith("http")) {
            val host = Uri.parse(url).host
            if (host != null) {
                val rule = findRule(host)
                if (rule != null && !rule.from.isNullOrEmpty() && !rule.to.isNullOrEmpty()) {
                    mUrl = url.replace(rule.from.toString(), rule.to.toString())// 保存命中的host规则
                    replacedRules[host] = rule
                }
            }
        }
        return mUrl
    }


    /**
     * The cache key is read through PreferenceCacheManagerLite and the switch key through
     * PreferenceManagerLite.
     */
    private const val KEY_HTTP_HOST_CACHE = "httphost_cache"
    private const val KEY_HTTP_HOST_LOCAL_SWITCH = "httphost_local_switch"

    // 启用该host的替换规则并刷新调度地址
    private fun enableHostConfig(config: HostConfig) {
        config.use = true
        config.saveTime = System.currentTimeMillis()
        config.rule?.let {
            if (!it.from.isNullOrEmpty() && !it.to.isNullOrEmpty()) {
                config.replaceHost = config.host.replace(it.from.toString(), it.to.toString())
                replaceHostConfigs[config.replaceHost!!] = config
            }
        }
        if (HttpConstant.isTestEnv) {
            VideoRenderSurfaceViewPlugin.scheduleUrlTest = applyReplaceRule(replaceDnsHost(VideoRenderSurfaceViewPlugin.scheduleUrlTest))
        } else {
            VideoRenderSurfaceViewPlugin.scheduleUrl = applyReplaceRule(replaceDnsHost(VideoRenderSurfaceViewPlugin.scheduleUrl))
        }
    }

    /**
     * Only hosts already registered by isAutoReplaceHost are counted. With threshold 5 the fifth
     * error enables the rule, and only once, because use is checked. State is saved after every
     * call, even for unknown hosts.
     */
    fun recordHostError(host: String) {
        if (!grayUserMatched && !localSwitch) return
        val config = hostConfigs[host]
        if (config != null) {
            config.count++
            if (config.count >= config.fail_threshold && !config.use) {
                enableHostConfig(config)
            }
        }
        persistHostConfigs()
    }

    /**
     * Uses the same first-match order as findRule but returns the config itself.
     */
    fun findSpecialConfig(host: String?): SpecialHostConfig? {
        if (host == null) return null
        for (sc in specialConfigs) {
            sc.domain?.let { itit ->
                if (Regex(itit).containsMatchIn(host)) {
                    return sc
                }
            }
        }
        return null
    }

    /**
     * The whole host must match a key in ReplaceNetHostUtils.requestHostMap. Every occurrence of
     * that host text in the URL is then replaced and logged; a null or empty map leaves the URL
     * unchanged.
     */
    fun replaceDnsHost(url: String): String {
        var mUrl = url
        val replaceMap = ReplaceNetHostUtils.requestHostMap
        if (replaceMap?.isNotEmpty() == true) {
            val uri = Uri.parse(mUrl)
            val uriHost = uri.host
            if (ReplaceNetHostUtils.requestHostMap.containsKey(uriHost)) {
                val newHost = ReplaceNetHostUtils.requestHostMap[uriHost]
                if (newHost != null) {
                    LogManagerLite.getInstance().logMessage("dnshost", "old:$uriHost new:$newHost mUrl = $mUrl")
                    mUrl = mUrl.replace(uriHost!!, newHost)
                }
            }
        }
        return mUrl
    }
}
