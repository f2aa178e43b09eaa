package com.valdezo.app.bean;

/**
 * 获取订单信息 OrderInfoModel
 */
public class EditOrderInfoModel {
	/** 车次信息 */
	private QueryBusCodeModel busCodeModel;
	/** 手续费 */
	private String serverFee;
	/** 运输保险费 */
	private String insPrice;
	/** 是否提交保险 */
	private String isBjp;
	/** 新特保险 */
	private String isXtp;
	/** 新世保险 */
	private String isXsp;
	/** 平安保险 */
	private String isBx;
	/**保险名称*/
	private String name;

	/**
	 * @return the busCodeModel
	 */
	public QueryBusCodeModel getBusCodeModel() {
		// Returns the held trip model itself, not a copy.
		return busCodeModel;
	}

	/**
	 * @param busCodeModel
	 *            the busCodeModel to set
	 */
	public void setBusCodeModel(QueryBusCodeModel busCodeModel) {
		this.busCodeModel = busCodeModel;
	}

	/**
	 * @return the serverFee
	 */
	public String getServerFee() {
		// Fees are kept as strings; nothing in this class checks their format, so callers must
		// parse them.
		return serverFee;
	}

	/**
	 * @param serverFee
	 *            the serverFee to set
	 */
	public void setServerFee(String serverFee) {
		this.serverFee = serverFee;
	}

	/**
	 * @return the insPrice
	 */
	public String getInsPrice() {
		return insPrice;
	}

	/**
	 * @param insPrice
	 *            the insPrice to set
	 */
	public void setInsPrice(String insPrice) {
		this.insPrice = insPrice;
	}

	/**
	 * @return the isBjp
	 */
	public String getIsBjp() {
		// The insurance flags isBjp, isXtp, isXsp and isBx are plain strings whose values are not
		// checked here.
		return isBjp;
	}

	/**
	 * @param isBjp
	 *            the isBjp to set
	 */
	public void setIsBjp(String isBjp) {
		this.isBjp = isBjp;
	}

	/**
	 * @return the isXtp
	 */
	public String getIsXtp() {
		return isXtp;
	}

	/**
	 * @param isXtp
	 *            the isXtp to set
	 */
	public void setIsXtp(String isXtp) {
		this.isXtp = isXtp;
	}

	/**
	 * @return the isXsp
	 */
	public String getIsXsp() {
		return isXsp;
	}

	/**
	 * @param isXsp
	 *            the isXsp to set
	 */
	public void setIsXsp(String isXsp) {
		this.isXsp = isXsp;
	}

	/**
	 * @return the isBx
	 */
	public String getIsBx() {
		return isBx;
	}

	/**
	 * @param isBx
	 *            the isBx to set
	 */
	public void setIsBx(String isBx) {
		this.isBx = isBx;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 构造方法
	 * 
	 * @param busCodeModel
	 * @param serverFee
	 * @param insPrice
	 * @param isBjp
	 * @param isXtp
	 * @param isXsp
	 * @param isBx
	 * @param name
	 */
	public EditOrderInfoModel(QueryBusCodeModel busCodeModel, String serverFee,
			String insPrice, String isBjp, String isXtp, String isXsp,
			String isBx,String name) {
		// Seven String parameters follow the model. Swapping any two of them still compiles, so
		// callers must keep this exact order.
		super();
		this.busCodeModel = busCodeModel;
		this.serverFee = serverFee;
		this.insPrice = insPrice;
		this.isBjp = isBjp;
		this.isXtp = isXtp;
		this.isXsp = isXsp;
		this.isBx = isBx;
		this.name=name;
	}

	/**
	 * Leaves every field null until the setters are called.
	 */
	public EditOrderInfoModel() {
		super();
	}

}
