package com.allatec.gojek.driver.gocar;

import android.view.View;

final class GoCarMainActivity$10 implements View.OnClickListener
{
    private GoCarMainActivity activity;

    /**
     * Click listener with an empty body, so taps on its view have no effect.
     */
    GoCarMainActivity$10(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        
    }
}
