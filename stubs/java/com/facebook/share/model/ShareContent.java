// Stand-in for the Facebook share SDK's ShareContent, the base of what ShareDialog shares
// (Facebook sharing cannot be reached here).
package com.facebook.share.model;

public abstract class ShareContent {
}
