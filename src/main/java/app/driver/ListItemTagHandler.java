/*
 * Renders li tags passed in by Html.fromHtml: an opening tag appends a spaced bullet and a closing
 * tag a line break. Every other tag is left untouched.
 */
package app.driver;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public final class ListItemTagHandler
        implements Html.TagHandler
{
    @Override
    public final void handleTag(boolean opening, String tag, Editable output, XMLReader r)
    {
        if ("li".equals(tag))
        {
            if (opening)
            {
                output.append(" \u2022 ");
                return;
            }
            output.append("\n");
        }
    }
}
