package com.bralefen.kotlin

/**
 * One piece of work that takes Params and reports a Type or a Failure to onResult.
 */
abstract class UseCase<out Type, in Params> where Type : Any {

    abstract fun run(params: Params, onResult: (Either<Failure, Type>) -> Unit)

    operator fun invoke(params: Params, onResult: (Either<Failure, Type>) -> Unit) = run(params, onResult)
}
