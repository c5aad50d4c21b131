// Stand-in for the Facebook share SDK's ShareOpenGraphObject (Facebook sharing cannot be
// reached here): holds its properties so that what was shared can be read back.
package com.facebook.share.model;

import android.os.Bundle;

public class ShareOpenGraphObject {
    private final Bundle values;

    private ShareOpenGraphObject(Bundle values) {
        this.values = values;
    }

    public String getString(String key) {
        return values.getString(key);
    }

    public static class Builder {
        private final Bundle values = new Bundle();

        public Builder putString(String key, String value) {
            values.putString(key, value);
            return this;
        }

        public ShareOpenGraphObject build() {
            return new ShareOpenGraphObject(values);
        }
    }
}
