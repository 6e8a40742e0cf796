/*
 * Hosts the library screen by inflating a single fragment container and placing a LibraryFragment
 * in it, and start gives callers a one-line way to open it.
 */
package com.selmetec.dls.features.library

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class LibraryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment)
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation and two never stack.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val fragment = LibraryFragment.newInstance()

            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LibraryActivity::class.java)
            context.startActivity(intent)
        }
    }
}
