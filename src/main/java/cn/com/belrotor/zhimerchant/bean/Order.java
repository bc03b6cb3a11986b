/*
 * Plain holder for one row of the order lists. The type is set in the constructor, cannot change,
 * and decides which fields matter: a header row uses only status for its text, while an order row
 * uses the picture, name, price, time and recipient fields that the adapter shows. Every other
 * field is only stored and read back through its setter and getter.
 */
package cn.com.belrotor.zhimerchant.bean;

import com.avos.avoscloud.AVObject;

import java.util.List;
import java.util.Map;

/**
 * An order row (type 0) or a date header row (type 1), filled from a ProductOrder by QueryOrder.
 */
public class Order extends BaseModel {
    /**
     * 0 for an order row and 1 for a header; there is no setter, and OrderAdapter returns it as
     * the view type.
     */
    private int type;
    /**
     * On a header row this is the text shown in the header.
     */
    private String status;
    private String name;
    private String phone;
    private String gender;
    private String address;
    private AVObject customer;
    private AVObject store;
    private String message;
    private String payment;
    /**
     * Raw maps, one per entry in the order; no element type is fixed here.
     */
    private List<Map> productList;
    /**
     * Shown as the order row's thumbnail.
     */
    private String imageUrl;
    private String orderName;
    private double sendPrice;
    /**
     * Held as a double, so joining it to text in the adapter shows a decimal part, for example 8
     * shows as 8.0.
     */
    private double price;
    private String orderId;
    /**
     * Kept as text and shown unchanged in the order row's time field.
     */
    private String createdAt;
    private String objectId;
    private String sendTime;

    /**
     * There is no no-argument constructor, so each Order must be created with its row type.
     */
    public Order(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public AVObject getCustomer() {
        return customer;
    }

    public void setCustomer(AVObject customer) {
        this.customer = customer;
    }

    public AVObject getStore() {
        return store;
    }

    public void setStore(AVObject store) {
        this.store = store;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public List<Map> getProductList() {
        return productList;
    }

    public void setProductList(List<Map> productList) {
        this.productList = productList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public double getSendPrice() {
        return sendPrice;
    }

    public void setSendPrice(double sendPrice) {
        this.sendPrice = sendPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
