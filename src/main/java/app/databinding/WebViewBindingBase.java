/*
 * Base class for the web view layout binding: forwards the binding component, root and
 * observed-field count to ViewDataBinding and keeps the ElmerioWebVuw it is given as webView.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elmerio.view.webVuw.ElmerioWebVuw;

public abstract class WebViewBindingBase extends ViewDataBinding {

    public static final int initialState = 0;
    public final ElmerioWebVuw webView;

    public WebViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ElmerioWebVuw webView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
}
