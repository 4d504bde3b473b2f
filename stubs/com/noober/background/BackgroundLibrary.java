// Stand-in for BackgroundLibrary (com.noober.background.BackgroundLibrary), which builds view
// backgrounds from bl_* layout attributes. Plain stand-in: nothing is installed, so views keep the
// backgrounds their layouts give them.
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {

    public static void inject(Context context) {
    }
}
