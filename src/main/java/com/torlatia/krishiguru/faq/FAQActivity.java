package com.torlatia.krishiguru.faq;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.aboutUs.AboutUs;

/**
 * Frequently asked questions: the info page with its own title and text.
 */
public class FAQActivity extends AboutUs {

    @Override
    protected int titleId() {
        return R.string.faq;
    }

    @Override
    protected int textId() {
        return R.string.faq_text;
    }
}
