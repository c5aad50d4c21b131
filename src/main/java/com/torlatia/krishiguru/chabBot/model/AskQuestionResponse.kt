/*
 * Question reply: an optional answer, a status code object and an untyped meta list.
 */
package com.torlatia.krishiguru.chabBot.model

data class AskQuestionResponse(
    val data: Answer?,
    val code: Code,
    val meta: List<Any>
)
