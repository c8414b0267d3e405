package com.example.onlinestudy.base.api;

/**
 * 产品类型（MeetType）
 */
public enum ProductType {

    /**
     * 会议
     */
    Meet("会议",1),
    /**
     * 培训
     */
    Train("培训",2),
    /**
     * 课程
     */
    Course("课程",3),
    /**
     * 文献
     */
    Literature("文献",4);

    /**
     * The server's MeetType codes, as OrderListAdapter.getTypeName and Product.MEET_TYPE_* map
     * them.
     */
    private int type;
    private String str;

    ProductType(String str, int type) {
        this.type = type;
        this.str = str;
    }

    public int type() {
        return type;
    }

    public String str() {
        return str;
    }

}
