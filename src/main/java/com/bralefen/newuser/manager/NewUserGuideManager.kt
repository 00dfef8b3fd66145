/*
 * Holds the fixed image addresses for the four steps of the new-user guide. Each property is a
 * getter that returns the same constant string on every read, and the class is shared through its
 * companion instance.
 */
package com.bralefen.newuser.manager

/**
 * 新用户指引管理类
 */
class NewUserGuideManager {
    companion object {
        val instance = NewUserGuideManager()
    }


    val firstGuideUrl: String
        get() = "http://static.s3.example/Object.access/hj-video/Z3VpZGVfY2xlYXJfc2NyZWVuLndlYnA="

    val secondGuideUrl: String
        get() = "http://static.s3.example/Object.access/hj-video/Z3VpZGVfbW9yZV9hbmNob3Iud2VicA=="

    val thirdGuideUrl: String
        get() = "http://static.s3.example/Object.access/hj-video/Z3VpZGVfcmVzdG9yZV9jbGVhcl9zY3JlZW4ud2VicA=="

    val fourthGuideUrl: String
        get() = "http://static.s3.example/Object.access/hj-video/Z3VpZGVfbGl2ZS53ZWJw"

}
