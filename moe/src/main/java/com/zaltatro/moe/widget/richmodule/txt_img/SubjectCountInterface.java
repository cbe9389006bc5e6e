package com.zaltatro.moe.widget.richmodule.txt_img;

import com.zaltatro.moe.widget.richmodule.view.RichEdittext;

/**
 * The layout that holds a post's text fields, as each field asks it while its text changes.
 */
public interface SubjectCountInterface {
    /** The number of topics in the fields above the given one. */
    int getSubjectCount(RichEdittext richEdittext);

    /** Lets the field after the given one read its text again. */
    void refreshNextText(RichEdittext richEdittext);

    /** The length of all the fields' text together. */
    int getTxtCount();

    /** The field that was edited last. */
    RichEdittext getLastRichEditText();
}
