package com.bralefen.welcome.video

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.kotlin.Params
import com.bralefen.kotlin.UseCase
import com.bralefen.network.HttpConstant
import com.bralefen.network.LiveServiceNetX
import com.google.gson.annotations.SerializedName

/** Whether a user is live now, and the live they are in. */
data class CheckUserIsLivingResult(
    @SerializedName("living") val isLiving: Boolean = false,
    @SerializedName("liveid") val liveId: String? = null,
)

/** The uid asked about. */
class CheckUserIsLivingParams(uid: String) : Params() {
    init {
        getParams()["uid"] = uid
    }
}

object CheckUserIsLivingService : LiveServiceNetX<CheckUserIsLivingResult, CheckUserIsLivingParams>(
    urlPath = HttpConstant.SEARCH.IS_LIVING,
    cls = CheckUserIsLivingResult::class.java,
)

/**
 * Asks the server whether a user is live; the answer (or why there is none) reaches onResult on
 * the main thread.
 */
class CheckUserIsLivingUseCase : UseCase<CheckUserIsLivingResult, String>() {
    override fun run(params: String, onResult: (Either<Failure, CheckUserIsLivingResult>) -> Unit) {
        CheckUserIsLivingService.load(CheckUserIsLivingParams(params), onResult)
    }

    fun execute(uid: String, onResult: @JvmSuppressWildcards (Either<Failure, CheckUserIsLivingResult>) -> Unit) =
        run(uid, onResult)
}
