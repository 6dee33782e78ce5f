// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner): only the members this app calls.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    int getLayoutId();

    Holder createHolder(View itemView);
}
