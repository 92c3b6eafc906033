/*
 * Lets a tester replace the API base address and then restarts the app from the splash screen,
 * which starts whether or not a new address was entered.
 */
package com.elmerio.controller.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.elmerio.controller.activities.splashActivity.SplashActivity
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R

class TestActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        findViewById<Button>(R.id.btn_select_base_url)!!.setOnClickListener {
            if(findViewById<EditText>(R.id.et_base_url)!!.text.toString().isNotEmpty()){
                AppSettingsHolder.instance.apply {
                    // The entered text gets "/api/v1/" appended, so typing "host" stores
                    // "host/api/v1/"; an empty field leaves baseUrl unchanged.
                    baseUrl = findViewById<EditText>(R.id.et_base_url)!!.text.toString() + "/api/v1/"
                }
            }
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
    }
}
