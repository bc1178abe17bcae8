/*
 * Carries one passenger or contact record: identity and phone, address and member ids, student and
 * preferred-station data, and a list of InsuranceBean. It can pass between Android components as a
 * Parcelable and can also be written with Java serialization. Two instances are equal when idcard
 * and name match, and hashing uses idcard alone. writeToParcel and the private Parcel constructor
 * must handle fields in the same order with matching calls, or every later field loads shifted.
 */
package com.dorroro.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class Contact implements Parcelable, Serializable {
    /**
     * The boxed Integer fields in this group may stay null when a value is absent, unlike addr_id
     * and member_id below, which default to 0.
     */
    private String passporttypeseid;
    private Integer passporttytype;
    private String birthday;
    private String province_name;
    private Integer province_code;
    private String school_code;
    private Integer school_system;
    private Integer enter_year;
    private String student_no;
    private String preference_from_station_name;
    private String preference_from_station_code;
    private String preference_to_station_name;
    private String preference_to_station_code;

    public String getPassporttypeseid() {
        return passporttypeseid;
    }

    public void setPassporttypeseid(String passporttypeseid) {
        this.passporttypeseid = passporttypeseid;
    }

    public Integer getPassporttytype() {
        return passporttytype;
    }

    public void setPassporttytype(Integer passporttytype) {
        this.passporttytype = passporttytype;
    }


    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public Integer getProvince_code() {
        return province_code;
    }

    public void setProvince_code(Integer province_code) {
        this.province_code = province_code;
    }

    public String getSchool_code() {
        return school_code;
    }

    public void setSchool_code(String school_code) {
        this.school_code = school_code;
    }

    public Integer getSchool_system() {
        return school_system;
    }

    public void setSchool_system(Integer school_system) {
        this.school_system = school_system;
    }

    public Integer getEnter_year() {
        return enter_year;
    }

    public void setEnter_year(Integer enter_year) {
        this.enter_year = enter_year;
    }

    public String getStudent_no() {
        return student_no;
    }

    public void setStudent_no(String student_no) {
        this.student_no = student_no;
    }

    public String getPreference_from_station_name() {
        return preference_from_station_name;
    }

    public void setPreference_from_station_name(String preference_from_station_name) {
        this.preference_from_station_name = preference_from_station_name;
    }

    public String getPreference_from_station_code() {
        return preference_from_station_code;
    }

    public void setPreference_from_station_code(String preference_from_station_code) {
        this.preference_from_station_code = preference_from_station_code;
    }

    public String getPreference_to_station_name() {
        return preference_to_station_name;
    }

    public void setPreference_to_station_name(String preference_to_station_name) {
        this.preference_to_station_name = preference_to_station_name;
    }

    public String getPreference_to_station_code() {
        return preference_to_station_code;
    }

    public void setPreference_to_station_code(String preference_to_station_code) {
        this.preference_to_station_code = preference_to_station_code;
    }

    @Override
    public String toString() {
        // Puts every field on one line for logging; insuranceBean prints through the list's own
        // toString.
        return "Contact{" +
                "passporttypeseid='" + passporttypeseid + '\'' +
                ",passporttytype=" + passporttytype +
                ",birthday='" + birthday + '\'' +
                ",province_name='" + province_name + '\'' +
                ",province_code='" + province_code +
                ",school_code='" + school_code + '\'' +
                ",school_system='" + school_system +
                ",enter_year='" + enter_year +
                ",student_no='" + student_no + '\'' +
                ",preference_from_station_name='" + preference_from_station_name + '\'' +
                ",preference_from_station_code='" + preference_from_station_code + '\'' +
                ",preference_to_station_name='" + preference_to_station_name + '\'' +
                ",preference_to_station_code='" + preference_to_station_code + '\'' +
                ",mobile='" + mobile + '\'' +
                ",addr_id=" + addr_id +
                ",member_id=" + member_id +
                ",tel='" + tel + '\'' +
                ",idcard='" + idcard + '\'' +
                ",name='" + name + '\'' +
                ",zwname='" + zwname + '\'' +
                ",insuranceBean=" + insuranceBean +
                '}';
    }

    private String mobile;
    /**
     * Primitive ints: an id that was never set reads as 0, and the parcel writes it with writeInt.
     */
    private int addr_id;
    private int member_id;
    private String tel;
    private String idcard;
    private String name;
    private String zwname;
    private List<InsuranceBean> insuranceBean;

    public List<InsuranceBean> getInsuranceBean() {
        return insuranceBean;
    }

    public void setInsuranceBean(List<InsuranceBean> insuranceBean) {
        this.insuranceBean = insuranceBean;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(int addr_id) {
        this.addr_id = addr_id;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZwname() {
        return zwname;
    }

    public void setZwname(String zwname) {
        this.zwname = zwname;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: the seven contact fields, then the nine other strings, then the four boxed
        // values, then the list. The Parcel constructor reads in exactly this sequence.
        dest.writeString(mobile);
        dest.writeInt(addr_id);
        dest.writeInt(member_id);
        dest.writeString(tel);
        dest.writeString(idcard);
        dest.writeString(name);
        dest.writeString(zwname);
        dest.writeString(passporttypeseid);
        dest.writeString(birthday);
        dest.writeString(province_name);
        dest.writeString(school_code);
        dest.writeString(student_no);
        dest.writeString(preference_from_station_name);
        dest.writeString(preference_from_station_code);
        dest.writeString(preference_to_station_name);
        dest.writeString(preference_to_station_code);
        // These four boxed fields may be null, so they go as values and come back as they were.
        dest.writeValue(passporttytype);
        dest.writeValue(province_code);
        dest.writeValue(school_system);
        dest.writeValue(enter_year);
        // writeList stores each element with its type so readArrayList can rebuild it; a null list
        // comes back as null.
        dest.writeList(insuranceBean);

    }

    /**
     * Android finds this static field by the name CREATOR to rebuild a Contact from a parcel.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {

        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new Contact[size];
        }

    };

    /**
     * Lets callers build a contact field by field through the setters.
     */
    public Contact() {
    }

    // Reads back in the same order writeToParcel writes
    private Contact(Parcel in) {
        mobile = in.readString();
        addr_id = in.readInt();
        member_id = in.readInt();
        tel = in.readString();
        idcard = in.readString();
        name = in.readString();
        zwname = in.readString();
        passporttypeseid = in.readString();
        birthday = in.readString();
        province_name = in.readString();
        school_code = in.readString();
        student_no = in.readString();
        preference_from_station_name = in.readString();
        preference_from_station_code = in.readString();
        preference_to_station_name = in.readString();
        preference_to_station_code = in.readString();
        // readValue returns exactly the Integer or null that writeValue stored, so an absent code
        // stays null and does not become 0.
        passporttytype = (Integer) in.readValue(Integer.class.getClassLoader());
        province_code = (Integer) in.readValue(Integer.class.getClassLoader());
        school_system = (Integer) in.readValue(Integer.class.getClassLoader());
        enter_year = (Integer) in.readValue(Integer.class.getClassLoader());
        // Elements load with InsuranceBean's class loader, and the result is a new ArrayList.
        insuranceBean = in.readArrayList(InsuranceBean.class.getClassLoader());
    }

    @Override
    public boolean equals(Object obj) {
        // Starts true and is cleared on any mismatch below.
        boolean flag = true;
        if (this == obj)
            return true;
        // obj must be exactly Contact, and a subclass instance passed here is not equal. For
        // example, two contacts with the same idcard and name but different mobiles are equal.
        if (obj.getClass() == Contact.class) {
            Contact contact = (Contact) obj;
            if (!contact.idcard.equals(this.idcard) || !contact.name.equals(this.name))
                flag = false;
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // Uses idcard only. Equal contacts share an idcard and so share a hash; the same idcard
        // with different names just gives a shared bucket.
        return idcard.hashCode();
    }
}
