/*
 * Click handler that does nothing: it keeps the activity reference, but its onClick body is empty.
 */
package com.allatec.gojek.driver.gocar;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener
{
    private GoCarMainActivity activity;

    NoOpClickListener(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        
    }
}
