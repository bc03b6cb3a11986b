/*
 * Holder for one row of the product list; header rows reuse name for the category text, so a
 * header needs only its type and name set.
 */
package cn.com.belrotor.zhimerchant.bean;

/**
 * A product row (type 0) or a category header row (type 1).
 */
public class Product extends BaseModel {
    private int type;
    private String name;
    /**
     * Price and stock are kept as text, not numbers, and ProductAdapter shows the price after the
     * currency sign exactly as given.
     */
    private String price;
    private String num;
    private String pic;
    /**
     * Passed to the editor as the id extra when a product row is tapped.
     */
    private String objectId;
    private String summary;
    private String item;

    /**
     * The type is set only here: 0 makes a tappable product row and 1 a header.
     */
    public Product(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
