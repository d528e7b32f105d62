/*
 * Renders one admin list row per PaymentRequestModel. Each getView call fills the text fields from
 * the model and wires two buttons. The Paid button writes "PAID" to the request's 03SendStatus
 * node under Payment_History_User/<uid>/<tempKey>. The copy button puts the payment number on the
 * clipboard. The shared fields are overwritten on every bind, so the click handlers capture each
 * row's own values in final locals.
 */
package com.dorrenix.earnmoney;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

public class PaymentRequCustomAdapter extends ArrayAdapter<PaymentRequestModel> {
    Context mContext;
    int resource;
    ArrayList<PaymentRequestModel> mArray;
    /**
     * "0000" acts as a sentinel: the Paid click refuses to write when the row's UID or TempKey
     * equals it. These fields hold whichever row was bound last.
     */
    String BkashNO = "0000", TempKey = "0000", UID = "0000";
    private DatabaseReference mUserPaymentPaidDatabase;

    public PaymentRequCustomAdapter(@NonNull Context context, int resource, ArrayList<PaymentRequestModel> objects) {
        super(context, resource, objects);
        this.mArray = objects;
        mContext = context;
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The reference is rebuilt on every bind but always points at the same
        // Payment_History_User node.
        mUserPaymentPaidDatabase = FirebaseDatabase.getInstance().getReference().child("Dorrenix").child("KONIK").child("EarnMoney").child("AllUser").child("Payment_History_User");
        // A view is inflated only when the list has no recycled row to reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.paymnet_request_itemview, null, true);
        }
        PaymentRequestModel model = getItem(position);
        TextView nameField = convertView.findViewById(R.id.r_name);
        TextView uidField = convertView.findViewById(R.id.r_uid);
        TextView moneyAmount = convertView.findViewById(R.id.r_money_amount);
        TextView requestedTime = convertView.findViewById(R.id.r_requested_time);
        TextView bkashNo = convertView.findViewById(R.id.r_bikash_no);
        Button mCopyBtn = convertView.findViewById(R.id.r_copy_button);
        Button R_Paid_Btn = convertView.findViewById(R.id.paid_btn);

        BkashNO = model.getBikashNO();
        TempKey = model.getTempKey();
        UID = model.getUserUID();
        // Values of this row, so the buttons act on their own request
        final String rowUid = UID, rowTempKey = TempKey, rowBkashNo = BkashNO;
        nameField.setText("User Name : " + model.getUserName());
        uidField.setText("UID : " + UID);
        moneyAmount.setText("Amount : " + model.getMoneyAmount()+"tk");
        requestedTime.setText("Reqested Time " + model.getReqestedDate());
        bkashNo.setText("BKash NO : " + BkashNO);
        // A recycled row may come from a request marked paid
        R_Paid_Btn.setEnabled(true);

        R_Paid_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes only when both path parts are real, so no status lands under a "0000"
                // key.
                if (!rowUid.equals("0000") && !rowTempKey.equals("0000")) {
                    mUserPaymentPaidDatabase.child(rowUid).child(rowTempKey).child("03SendStatus").setValue("PAID");
                    showToast("Succesfully PAID");
                    R_Paid_Btn.setEnabled(false);
                } else
                    showToast("ERROR NOT PAID");

            }
        });
        mCopyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The number reaches this adapter through Long.toString, so any leading zero has
                // been dropped; prefixing "0" restores it. For example, a stored 123 is copied as
                // "0123".
                ClipData myClip = ClipData.newPlainText("1", "0" + rowBkashNo);
                myClipboard.setPrimaryClip(myClip);
                showToast("0" + rowBkashNo);
            }
        });
        return convertView;

    }


    /**
     * Uses the adapter's context, which PaymentRequestForAdmin passes as the application context.
     */
    public void showToast(String mes) {
        Toast.makeText(getContext(), mes, Toast.LENGTH_SHORT).show();
    }
}
