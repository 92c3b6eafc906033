package com.elmerio.appTool

import app.auth2.FragmentFunctionCallback

/**
 * The host-activity callback the base fragments cast their activity to; it is the same interface
 * app.ui.BaseActivity implements.
 */
typealias FragmentCallback = FragmentFunctionCallback
