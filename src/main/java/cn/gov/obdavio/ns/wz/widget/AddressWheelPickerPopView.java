/*
 * Province and city picker built from two number wheels: setDisplay fills the first wheel with
 * province names from a CityEntity list and the second with the first province's city names.
 * Turning the first wheel rebuilds the second wheel's entries from the chosen province's city
 * list, and caches those names by province id. getCurrentValue joins the two shown names with a
 * space. The second wheel is enabled only while the first wheel's scroll state is idle. setDisplay
 * must run before setDefaultValue can refresh the second wheel.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.hotel.entity.CityEntity;

import callback.NextCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressWheelPickerPopView extends RelativeLayout implements NumberPicker.OnValueChangeListener {

    @BindView(R.id.picker_one)
    public MyNumPicker pickerOne;
    @BindView(R.id.picker_two)
    public MyNumPicker pickerTwo;

    /**
     * 每项的Text
     */
    private HashMap<String, String[]> namesByCityId = new HashMap<>();
    /**
     * Position in the first wheel is an index into this list; setDisplay replaces it with the
     * caller's list.
     */
    private ArrayList<CityEntity> provinces = new ArrayList<>();

    private NextCallback<String> nextListener;
    private NextCallback<String> nextListenerTwo;

    public AddressWheelPickerPopView(Context context) {
        this(context, null);
    }

    /**
     * Uses each wheel's value as an index into its shown names, which holds because both wheels
     * get a range from 0 to length minus 1; for example, province value 2 and city value 0 give
     * "names[2] cities[0]".
     */
    public String getCurrentValue() {
        String[] valuesOne = pickerOne.getDisplayedValues();
        String[] valuesTwo = pickerTwo.getDisplayedValues();
        return valuesOne[pickerOne.getValue()] + " " + valuesTwo[pickerTwo.getValue()];
    }

    /**
     * Only the first wheel changes anything here; moves of the second wheel fall through. oldVal
     * and newVal are not used, and the province is read back from pickerOne.
     */
    @Override
    public synchronized void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        picker.getId();
        if (picker.getId() == R.id.picker_one) {
            int valueOne = pickerOne.getValue();
            CityEntity entity = provinces.get(valueOne);
            if (!namesByCityId.containsKey(entity.getId())) {
                String[] arr = new String[entity.getCityList().size()];
                for (int i = 0; i < entity.getCityList().size(); i++) {
                    arr[i] = entity.getCityList().get(i).getName();
                }
                namesByCityId.put(entity.getId(), arr);
            }
            // Resets the city wheel to 0 before its names are swapped, so an index from a longer
            // previous list (say 7 of 10) is not kept when the new province has only 3 cities.
            pickerTwo.setValue(0);
            pickerTwo.setValues(namesByCityId.get(entity.getId()), 0, namesByCityId.get(entity.getId()).length - 1);
            pickerTwo.setWrapSelectorWheel(false);
        }
    }

    public void setDefaultValue(int provinceValue) {
        // Does nothing if the views are not bound yet. It moves the first wheel and, once
        // provinces are set, refreshes the second wheel to match.
        if (pickerOne == null) return;
        // Captured before the move only to be passed on as oldVal.
        int oldValue = pickerOne.getValue();
        pickerOne.setValue(provinceValue);
        // Without this check provinces.get would fail on the empty list held before setDisplay.
        if (!provinces.isEmpty()) onValueChange(pickerOne, oldValue, pickerOne.getValue());
    }

    /**
     * Expects at least one province, since the second wheel is seeded from cityData.get(0).
     */
    public void setDisplay(ArrayList<CityEntity> cityData) {
        this.provinces = cityData;
        String[] provinceStrIds = new String[cityData.size()];
        for (int i = 0; i < cityData.size(); i++) {
            provinceStrIds[i] = cityData.get(i).getName();
        }
        pickerOne.setValues(provinceStrIds, 0, provinceStrIds.length - 1);
        pickerOne.setValue(0);
        // The province wheel wraps from here on, unlike the non-wrapping setting made in the
        // constructor.
        pickerOne.setWrapSelectorWheel(true);
        String[] provinceStrings = new String[cityData.get(0).getCityList().size()];
        for (int i = 0; i < cityData.get(0).getCityList().size(); i++) {
            provinceStrings[i] = cityData.get(0).getCityList().get(i).getName();
        }
        // Caching the first province here lets onValueChange reuse these names when the wheel
        // returns to index 0.
        namesByCityId.put(cityData.get(0).getId(), provinceStrings);
        pickerTwo.setValues(provinceStrings, 0, provinceStrings.length - 1);
        pickerTwo.setValue(0);
        pickerTwo.setWrapSelectorWheel(false);
    }

    /**
     * 设置下一步的回调监听
     */
    public void setNextListener(NextCallback<String> nextListener) {

        this.nextListener = nextListener;
    }

    public void setNextListenerTwo(NextCallback<String> nextListenerTwo) {

        this.nextListenerTwo = nextListenerTwo;
    }

    public AddressWheelPickerPopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and binds before touching the pickers, which are null
     * until ButterKnife.bind assigns them.
     */
    public AddressWheelPickerPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.popup_address_wheel_picker, this);
        ButterKnife.bind(this);

        pickerOne.setOnValueChangedListener(this);
        pickerTwo.setOnValueChangedListener(this);

        // A scroll state of 0 is idle, so the city wheel can't be used while the province wheel is
        // still moving.
        pickerOne.setOnScrollListener((view, scrollState) -> {
            pickerTwo.setEnabled(scrollState == 0);
        });

        pickerOne.setWrapSelectorWheel(false);
        pickerTwo.setWrapSelectorWheel(false);
    }
}
