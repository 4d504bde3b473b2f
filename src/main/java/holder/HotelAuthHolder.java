/*
 * Pairs an AuthHotelJBean with an int index fixed at construction; the constructor takes the bean
 * first, although the index field is declared first.
 */
package holder;

import cn.gov.obdavio.ns.wz.jpush.entity.AuthHotelJBean;

public class HotelAuthHolder {
    private int index;
    private AuthHotelJBean hotel;

    public HotelAuthHolder(AuthHotelJBean hotel, int index) {
        this.index = index;
        this.hotel = hotel;
    }

    public AuthHotelJBean getHotel() {
        return hotel;
    }

    public int getIndex() {
        return index;
    }
}
