/*
 * Lists exams open for registration, each row showing the name, registration count, price, a
 * colored applied status and a checkbox for picking the exam. Exams already registered show a
 * checked, disabled box. Picks are not stored here: each toggle posts a
 * SaveRegisteredExamPositionEvent on the default EventBus. setData takes picks back as a
 * checkedItems array, which binding applies to the enabled rows.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.selmetec.dls.R;
import com.selmetec.dls.features.exams.model.RegistrationExam;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ExamRegistrationAdapter extends RecyclerView.Adapter<ExamRegistrationAdapter.RegistrationExamHolder> {

  private List<RegistrationExam> registrationExams;
  /**
   * Indexed by adapter position, so it must be at least as long as the list. While it is null, the
   * enabled boxes show unchecked.
   */
  private boolean[] checkedItems;

  public ExamRegistrationAdapter(List<RegistrationExam> registrationExams) {
    this.registrationExams = registrationExams;
  }

  @NonNull
  @Override
  public RegistrationExamHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new RegistrationExamHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_registration_exam, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull RegistrationExamHolder holder, int position) {
    RegistrationExam registrationExam = registrationExams.get(position);

    // The row's state is set with no listener, so binding reports no pick.
    holder.checkBox.setOnCheckedChangeListener(null);
    holder.checkBox.setChecked(registrationExam.registered);
    // A registered exam cannot be unpicked, because its box stays checked and disabled.
    holder.checkBox.setEnabled(!registrationExam.registered);

    // Comes after setEnabled, so isEnabled here means "not registered". For example, an
    // unregistered row at position 2 with checkedItems[2] true shows checked, while a registered
    // row ignores checkedItems.
    if (holder.checkBox.isEnabled() && checkedItems != null) {
      holder.checkBox.setChecked(checkedItems[position]);
    }
    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // getAdapterPosition is read at the moment of the toggle, so the event carries the row's
        // current place even if rows have moved. It can be NO_POSITION (-1) while the row is being
        // removed.
        EventBus.getDefault().post(new SaveRegisteredExamPositionEvent(holder.getAdapterPosition(), isChecked));
      }
    });

    holder.name.setText(registrationExam.name);
    // Format strings come from the holder, and their specifiers must match the types of
    // registrationsCount and price.
    holder.count.setText(String.format(holder.REGISTRATION_COUNT, registrationExam.registrationsCount));
    holder.price.setText(String.format(holder.PRICE, registrationExam.price));

    // Text and color are set on both branches, so a recycled holder never keeps the previous row's
    // status.
    if (registrationExam.registered) {
      holder.status.setText(holder.APPLIED);
      holder.status.setTextColor(holder.GREEN_COLOR);
    } else {
      holder.status.setText(holder.NOT_APPLIED);
      holder.status.setTextColor(holder.RED_COLOR);
    }
  }

  @Override
  public int getItemCount() {
    return registrationExams.size();
  }

  public void setData(List<RegistrationExam> registrationExams, boolean[] checkedItems) {
    // Both the picks and the list are replaced before notifyDataSetChanged, so the rebind sees
    // them together. The constructor's list is cleared and refilled in place, so it must be
    // mutable.
    this.checkedItems = checkedItems;
    this.registrationExams.clear();
    this.registrationExams.addAll(registrationExams);
    notifyDataSetChanged();
  }

  public static class RegistrationExamHolder extends RecyclerView.ViewHolder {

    TextView name;
    TextView price;
    TextView count;
    TextView status;
    CheckBox checkBox;

    /**
     * Resolved from resources once per holder and reused on every bind.
     */
    String REGISTRATION_COUNT;
    String PRICE;
    String APPLIED;
    String NOT_APPLIED;

    int GREEN_COLOR;
    int RED_COLOR;

    public RegistrationExamHolder(@NonNull View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.item_registration_exam_name);
      price = itemView.findViewById(R.id.item_registration_exam_price);
      count = itemView.findViewById(R.id.item_registration_exam_registrations_count);
      status = itemView.findViewById(R.id.item_registration_exam_applied);
      checkBox = itemView.findViewById(R.id.item_registration_exam_checkbox);

      REGISTRATION_COUNT = itemView.getContext().getString(R.string.exams_registrations_count);
      PRICE = itemView.getContext().getString(R.string.exams_price);
      APPLIED = itemView.getContext().getString(R.string.exams_exam_registration_status_applied);
      NOT_APPLIED = itemView.getContext().getString(R.string.exams_exam_registration_status_not_applied);

      GREEN_COLOR = ContextCompat.getColor(itemView.getContext(), R.color.green);
      RED_COLOR = ContextCompat.getColor(itemView.getContext(), R.color.red);
    }
  }

}
