/*
 * Shows one book passed in as a Parcelable argument, fills the title, author and publisher, lists
 * the locations of the book's first institution, and asks the web API for its description. The
 * description reply is posted as a BookDescriptionEvent on the default EventBus and reaches this
 * fragment only while it is registered, from onCreateView until onDestroyView. A ReserveBookEvent
 * starts a reservation request whose outcome is shown as a toast. onCreate must run before the
 * view callbacks, because it sets the API, pk and book that they use.
 */
package com.selmetec.dls.features.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selmetec.dls.R
import com.selmetec.dls.features.ResultCpp
import com.selmetec.dls.features.WebApi
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.features.library.events.BookDescriptionEvent
import com.selmetec.dls.features.library.events.BookReservedEvent
import com.selmetec.dls.features.library.events.ReserveBookEvent
import com.selmetec.dls.features.library.model.Book

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReserveBookDialog : DialogFragment() {
    private lateinit var pk: String
    private lateinit var webApi: WebApi
    private lateinit var book: Book
    lateinit var title: TextView
    lateinit var author: TextView
    private lateinit var publisher: TextView
    lateinit var description: TextView
    lateinit var recyclerView: RecyclerView

    companion object {
        val TAG: String = "ReserveBookDialog"
        private const val BOOK_ARG = "arg_book"

        /**
         * The book travels in the fragment's arguments Bundle under BOOK_ARG, which onCreate reads
         * back, so a dialog built without this factory fails there.
         */
        fun newInstance(book: Book): ReserveBookDialog {
            val args = Bundle()
            args.putParcelable(BOOK_ARG, book)
            val dialog = ReserveBookDialog()
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, theme)
        webApi = WebApiManager.get(context).webApi
        pk = WebApiManager.get(context).pk()
        // The !! throws at once if the argument is missing, instead of failing later in
        // onViewCreated.
        book = requireArguments().getParcelable<Book>(BOOK_ARG)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_reserve_book, container, false)
        title = view.findViewById(R.id.library_reserve_book_title)!!
        author = view.findViewById(R.id.library_reserve_book_author)!!
        publisher = view.findViewById(R.id.library_reserve_book_publisher)!!
        description = view.findViewById(R.id.library_reserve_book_description)!!
        recyclerView = view.findViewById(R.id.recycler_view)!!
        // Registration is tied to the view's lifetime, and onDestroyView undoes it, so events
        // posted after that are not delivered to this dialog.
        EventBus.getDefault().register(this)
        return view
    }

    /**
     * A subscriber with no threadMode runs on the posting thread, which here is the thread of the
     * description callback in onViewCreated.
     */
    @Subscribe
    fun onDescriptionLoaded(event: BookDescriptionEvent) {
        description.text = event.description
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        title.text = book.title
        author.text = book.author
        publisher.text = book.publisher

        recyclerView.layoutManager = LinearLayoutManager(context)
        // Only the first institution's locations are listed; a null anywhere in this chain, or an
        // empty institutions list, throws, so the book must carry at least one institution with a
        // location list.
        val locations = book.institutionLiterature!!.institutionsWrapper!!.institutions!![0]
                .bookLocationsWrapper!!.bookLocations
        recyclerView.adapter = ReserveBookAdapter(locations!!)

        // The description is fetched by book.id and then routed through the EventBus rather than
        // set directly, so a reply that arrives after onDestroyView updates nothing.
        webApi.bookDescription("BibliotekaServis.getDescriptionForBookId", "",
                pk, 1, book.id).enqueue(object : Callback<ResultCpp<String>> {
            override fun onResponse(call: Call<ResultCpp<String>>,
                                    response: Response<ResultCpp<String>>) {
                if (response.isSuccessful) {
                    // A successful reply with no body or no result is dropped; when greska is set,
                    // the description also stays unchanged.
                    val result = response.body()?.result ?: return
                    if (result.greska) {
                        // do nothing...
                    } else {
                        val bookDescription: String = result.response as String
                        EventBus.getDefault().post(BookDescriptionEvent(bookDescription))
                    }
                }
            }

            override fun onFailure(call: Call<ResultCpp<String>>, t: Throwable) {
                // A failed request leaves the description empty.
            }
        })
    }

    @Subscribe
    fun onBookReserved(event: BookReservedEvent) {
        // context is read at delivery time, while the dialog is still registered.
        Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
    }

    @Subscribe
    fun reserveBook(event: ReserveBookEvent) {
        // The reply may come after the dialog is closed, so its toast uses the app's context.
        val context = requireContext().applicationContext
        // Reserves by book.uid and the chosen location's uid, not by book.id as the description
        // call does; each reply with a body shows one toast.
        webApi.reserveBook("BibliotekaServis.rezervisi", "",
                pk, 1, book.uid, event.location.uid).enqueue(object : Callback<ResultCpp<String>> {
            override fun onResponse(call: Call<ResultCpp<String>>, response: Response<ResultCpp<String>>) {
                val toast: Toast
                if (!response.isSuccessful) {
                    // For an HTTP error the toast joins the code and the message, e.g. a 404 with
                    // message "Not Found" shows "404 Not Found".
                    toast = Toast.makeText(context, response.code().toString() + " " + response.message(),
                            Toast.LENGTH_SHORT)
                } else {
                    // A successful reply with no body or result returns before any toast is shown.
                    val result = response.body()?.result ?: return
                    if (result.greska) {
                        toast = Toast.makeText(context, result.poruka, Toast.LENGTH_SHORT)
                    } else {
                        toast = Toast.makeText(context, result.response as CharSequence, Toast.LENGTH_SHORT)
                    }
                }
                toast.show()
            }

            override fun onFailure(call: Call<ResultCpp<String>>, t: Throwable) {
                // Any failure without an HTTP reply shows the generic connection message.
                Toast.makeText(context, R.string.error_message_internet_connection,
                        Toast.LENGTH_SHORT).show()
            }
        })
    }
}
