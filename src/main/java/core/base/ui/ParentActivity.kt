package core.base.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * Root of the app's activities (app.ui.BaseActivity extends it).
 */
open class ParentActivity : AppCompatActivity()
