/*
 * Hosts the login screen in a single fragment container and lets the user switch the app language
 * from an options menu. Choosing a language stores its code through LocaleManager and then
 * recreates the activity, so the screen is rebuilt under the new locale.
 */
package com.selmetec.dls.features.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.selmetec.dls.LocaleManager
import com.selmetec.dls.R
import com.selmetec.dls.ui.BaseActivity

class LoginActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        val manager = supportFragmentManager
        // After recreate() or a configuration change, the manager restores the earlier fragment,
        // so a new LoginFragment is added only on first creation; otherwise a second copy would be
        // added to the container.
        var fragment = manager.findFragmentById(R.id.fragment_container)
        if (fragment == null) {
            fragment = LoginFragment.newInstance()
            manager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }

        actionBar.setDisplayHomeAsUpEnabled(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.languages, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items other than the five languages return the superclass result early, leaving the
        // locale untouched.
        val locale = when (item.itemId) {
            R.id.sub_menu_languages_serbian -> "sr"
            R.id.sub_menu_languages_english -> "en"
            R.id.sub_menu_languages_russian -> "ru"
            R.id.sub_menu_languages_bosnian -> "hr"
            R.id.sub_menu_languages_romanian -> "ro"
            else -> return super.onOptionsItemSelected(item)
        }
        LocaleManager.setNewLocale(this, locale)
        recreate()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
