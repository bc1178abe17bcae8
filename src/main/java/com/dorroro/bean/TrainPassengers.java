/*
 * Holds one passenger for placing a train ticket order. There are no setters: values arrive only
 * through the two constructors, and the longer one first runs the shorter one, then adds ten
 * student and preference fields. Any field not passed stays null. Since fastjson builds its keys
 * from the getters, renaming or removing a getter renames or drops that key in the submitted text.
 */
package com.dorroro.bean;

/**
 * 火车票下单时的一位乘客，以 fastjson 序列化后提交（键为属性名）
 */
public class TrainPassengers {
    private String passengersename;
    private String passportseno;
    private String passporttypeseid;
    /**
     * passporttytype is a boxed Integer kept beside the text passporttypeseid; both are stored as
     * given, with no check that they agree.
     */
    private Integer passporttytype;
    private String piaotype;
    /**
     * Boxed Float, so a null price is accepted and kept as null.
     */
    private Float price;
    private String zwcode;
    private String province_name;
    private Integer province_code;
    private String school_code;
    private String student_no;
    private Integer school_system;
    private Integer enter_year;
    private String preference_from_station_name;
    private String preference_from_station_code;
    private String preference_to_station_name;
    private String preference_to_station_code;

    /**
     * Sets the seven base fields; province, school, student, enter_year and all four preference
     * fields stay null, which suits a passenger without a student ticket.
     */
    public TrainPassengers(String passengersename, String passportseno, String passporttypeseid,
            Integer passporttytype, String piaotype, Float price, String zwcode) {
        this.passengersename = passengersename;
        this.passportseno = passportseno;
        this.passporttypeseid = passporttypeseid;
        this.passporttytype = passporttytype;
        this.piaotype = piaotype;
        this.price = price;
        this.zwcode = zwcode;
    }

    // 学生票另带学生和优惠区间信息
    public TrainPassengers(String passengersename, String passportseno, String passporttypeseid,
            Integer passporttytype, String piaotype, Float price, String zwcode,
            String province_name, Integer province_code, String school_code, String student_no,
            Integer school_system, Integer enter_year, String preference_from_station_name,
            String preference_from_station_code, String preference_to_station_name,
            String preference_to_station_code) {
        // Delegating first keeps the seven base assignments in one place; the ten extra fields are
        // then copied exactly as passed, null included.
        this(passengersename, passportseno, passporttypeseid, passporttytype, piaotype, price,
            zwcode);
        this.province_name = province_name;
        this.province_code = province_code;
        this.school_code = school_code;
        this.student_no = student_no;
        this.school_system = school_system;
        this.enter_year = enter_year;
        this.preference_from_station_name = preference_from_station_name;
        this.preference_from_station_code = preference_from_station_code;
        this.preference_to_station_name = preference_to_station_name;
        this.preference_to_station_code = preference_to_station_code;
    }

    public String getPassengersename() {
        return passengersename;
    }

    public String getPassportseno() {
        return passportseno;
    }

    public String getPassporttypeseid() {
        return passporttypeseid;
    }

    public Integer getPassporttytype() {
        return passporttytype;
    }

    public String getPiaotype() {
        return piaotype;
    }

    public Float getPrice() {
        return price;
    }

    public String getZwcode() {
        return zwcode;
    }

    public String getProvince_name() {
        return province_name;
    }

    public Integer getProvince_code() {
        return province_code;
    }

    public String getSchool_code() {
        return school_code;
    }

    public String getStudent_no() {
        return student_no;
    }

    public Integer getSchool_system() {
        return school_system;
    }

    public Integer getEnter_year() {
        return enter_year;
    }

    public String getPreference_from_station_name() {
        return preference_from_station_name;
    }

    public String getPreference_from_station_code() {
        return preference_from_station_code;
    }

    public String getPreference_to_station_name() {
        return preference_to_station_name;
    }

    public String getPreference_to_station_code() {
        return preference_to_station_code;
    }
}
