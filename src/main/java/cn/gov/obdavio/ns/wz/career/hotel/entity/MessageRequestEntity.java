/*
 * Request for adding occupants: a login token, a type string and one OccupantInfoEntity with a
 * room number, serial number and booking status. Both classes are built through constructors. The
 * outer one requires all three values, while the inner one offers a full form and a two-argument
 * form. Every field can be replaced later through its setter.
 */
package cn.gov.obdavio.ns.wz.career.hotel.entity;

/**
 * Description : 入住人添加请求实体
 * <br/><br/>
 */

public class MessageRequestEntity {

    /**
     * 客户端登录验证密钥
     */
    private String login_token;
    /**
     * 添加类型（0-单一入住人添加 1-批量入住人添加）
     */
    private String type;
    /**
     * 入住人信息（单一类型）
     */
    private OccupantInfoEntity occupant_info;


    /**
     * Stores the values as given; type is a string, so the caller supplies the add-type code as
     * text.
     */
    public MessageRequestEntity(String login_token, String type, OccupantInfoEntity occupant_info) {
        this.login_token = login_token;
        this.type = type;
        this.occupant_info = occupant_info;
    }

    public String getLogin_token() {
        return login_token;
    }

    public OccupantInfoEntity getOccupant_info() {
        return occupant_info;
    }

    public String getType() {
        return type;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setOccupant_info(OccupantInfoEntity occupant_info) {
        this.occupant_info = occupant_info;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Plain holder with no no-argument constructor, so one of its two constructors must be used.
     */
    public static class OccupantInfoEntity {
        /**
         * 房间号
         */
        private String room_num;
        /**
         * 序列号
         */
        private String serial_number;
        /**
         * 预订状态
         */
        private int book_status;

        public OccupantInfoEntity(String room_num, String serial_number, int book_status) {
            this.room_num = room_num;
            this.serial_number = serial_number;
            this.book_status = book_status;
        }

        public int getBook_status() {
            return book_status;
        }

        public String getRoom_num() {
            return room_num;
        }

        public String getSerial_number() {
            return serial_number;
        }

        public void setBook_status(int book_status) {
            this.book_status = book_status;
        }

        public void setRoom_num(String room_num) {
            this.room_num = room_num;
        }

        public void setSerial_number(String serial_number) {
            this.serial_number = serial_number;
        }

        /**
         * The two-argument form leaves book_status at the int default of 0, so a request built
         * this way carries status 0 rather than no status.
         */
        public OccupantInfoEntity(String room_num, String serial_number) {
            this.room_num = room_num;
            this.serial_number = serial_number;
        }
    }
}
