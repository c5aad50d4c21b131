package com.torlatia.krishiguru.chabBot

class ChatHistoryRunnable(private val activity: ChatBotActivity) : Runnable {
    override fun run() {
        // Production types load only when the flag is "1" and isAnother is false; otherwise
        // subscription titles load.
        if(activity.sharedPreference.getStringValues("Has package subscribed") == "1" && !activity.isAnother){
            activity.chatBotAdapter.addLoading()
            activity.getProductionType()
        }else{
            activity.chatBotAdapter.addLoading()
           activity.getSubscriptionTitles(activity.mainPackageId)
        }

    }
}
