package com.torlatia.krishiguru.termsAndConditions;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.aboutUs.AboutUs;

/**
 * Terms and conditions (the More tab's disclaimer row): the info page with its own title and text.
 */
public class TermsAndConditions extends AboutUs {

    @Override
    protected int titleId() {
        return R.string.terms;
    }

    @Override
    protected int textId() {
        return R.string.terms_text;
    }
}
