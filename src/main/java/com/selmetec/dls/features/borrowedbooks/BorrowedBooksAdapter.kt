/*
 * Binds borrowed books to list rows. The adapter owns a private list that setData replaces as a
 * whole, and each holder fills one row from a BorrowedBook, taking the dates from the book's own
 * formatting methods.
 */
package com.selmetec.dls.features.borrowedbooks

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selmetec.dls.databinding.ItemBorrowedBookBinding

import java.text.SimpleDateFormat
import java.util.Locale

class BorrowedBooksAdapter(private val borrowedBooks: ArrayList<BorrowedBook> = ArrayList()) :
        RecyclerView.Adapter<BorrowedBooksAdapter.BorrowedBookHolder>() {
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    class BorrowedBookHolder(private val binding: ItemBorrowedBookBinding) :
            RecyclerView.ViewHolder(binding.root) {
        fun bind(borrowedBook: BorrowedBook) {
            binding.bookNameTextView.text = borrowedBook.name
            binding.serialNumberTextView.text = borrowedBook.serialNumber
            // Rows are recycled, so the blank branch clears an overdue count left by an earlier
            // book. The count shows only for expired loans.
            binding.dueDaysTextView.text = if (borrowedBook.expired) {
                borrowedBook.daysOverdue.toString()
            } else {
                ""
            }
            binding.loanDateTextView.text = borrowedBook.getProperLoanDate()
            binding.returnDateTextView.text = borrowedBook.getProperReturnDate()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BorrowedBookHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so that the row's layout params are resolved against it.
        val binding = ItemBorrowedBookBinding.inflate(layoutInflater, parent, false)
        return BorrowedBookHolder(binding)
    }

    override fun onBindViewHolder(holder: BorrowedBookHolder, position: Int) {
        holder.bind(borrowedBooks[position])
    }

    override fun getItemCount(): Int = borrowedBooks.size

    /**
     * Copies the items into the owned list and redraws every row, since no per-item change is
     * computed.
     */
    fun setData(borrowedBooks: List<BorrowedBook>) {
        this.borrowedBooks.clear()
        this.borrowedBooks.addAll(borrowedBooks)
        this.notifyDataSetChanged()
    }

}
