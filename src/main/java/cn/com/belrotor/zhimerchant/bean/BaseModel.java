/*
 * Empty Serializable base type for model classes; it adds no fields.
 */
package cn.com.belrotor.zhimerchant.bean;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
