/*
 * Carries one bus departure record: stations, timing, bus class, fares, seat counts and boarding
 * details, held as 31 String fields. Data goes in either through the 31-argument constructor, or
 * through the no-argument constructor followed by setters, and comes out through matching getters.
 * No field is parsed, validated or derived from another. Dates, prices and counts keep whatever
 * text was supplied, and any unset field reads back as null.
 */
package com.valdezo.app.bean;

public class QueryBusCodeModel {
	//站名
	private String regsName;
	//发车日期
	private String departDate;
	//发车时间
	private String leaveTime;
	//客运公司代字
	private String busCompanyCode;
	//班次代码
	private String busCode;
	//班次性质
	private String busCodeType;
	//起始站查询站名
	private String startDepotName;
	//起始站检票口代码
	private String startDepotCode;
	//到达站查询站名
	private String arrivalDepotName;
	//到达站代码
	private String arrivalDepotCode;
	//客运起点站名
	private String firstDepotName;
	//客运起点站代码
	private String firstDepotCode;
	//客运终点站名
	private String endDepotName;
	//客运终点站代码
	private String endDepotCode;
	//车型级别
	private String busLevelName;
	/**
	 * Code counterpart of busLevelName; the two are set independently and nothing here keeps them
	 * in step.
	 */
	private String busLevel;
	//车辆类别
	private String busCategoryName;
	/**
	 * Paired with busCategoryName in the same way; calling one setter does not update the other.
	 */
	private String busCategory;
	//车辆类型
	private String busTypeName;
	/**
	 * Paired with busTypeName; both are plain strings with no lookup between them.
	 */
	private String busType;
	//票价
	private String maxPrice;
	//全价票价
	private String fullPrice;
	//学生票价
	private String studentPrice;
	//半价票价
	private String halfPrice;
	//余票
	private String remainSeats;
	//儿童票余票
	private String remainChildren;
	//电子客票序号
	private String lineCode;
	//客运里程
	private String distance;
	//检票口号
	private String ticketEntrance;
	//检票停止时间
	private String stopFlag;
	//检票停止说明
	private String remark;
	
	
	/**
	 * Each getter returns the field as last stored, with no default substituted. A record built
	 * with the empty constructor returns null here until its setter runs.
	 */
	public String getRegsName() {
		return regsName;
	}


	public void setRegsName(String regsName) {
		this.regsName = regsName;
	}


	/**
	 * departDate and leaveTime are separate strings, so combining them into one point in time is
	 * left to the caller.
	 */
	public String getDepartDate() {
		return departDate;
	}


	public void setDepartDate(String departDate) {
		this.departDate = departDate;
	}


	public String getLeaveTime() {
		return leaveTime;
	}


	public void setLeaveTime(String leaveTime) {
		this.leaveTime = leaveTime;
	}


	public String getBusCompanyCode() {
		return busCompanyCode;
	}


	public void setBusCompanyCode(String busCompanyCode) {
		this.busCompanyCode = busCompanyCode;
	}


	public String getBusCode() {
		return busCode;
	}


	public void setBusCode(String busCode) {
		this.busCode = busCode;
	}


	public String getBusCodeType() {
		return busCodeType;
	}


	public void setBusCodeType(String busCodeType) {
		this.busCodeType = busCodeType;
	}


	/**
	 * Depot names and codes are stored as separate pairs for the start, arrival, first and end
	 * stations; the class never derives one member of a pair from the other.
	 */
	public String getStartDepotName() {
		return startDepotName;
	}


	public void setStartDepotName(String startDepotName) {
		this.startDepotName = startDepotName;
	}


	public String getStartDepotCode() {
		return startDepotCode;
	}


	public void setStartDepotCode(String startDepotCode) {
		this.startDepotCode = startDepotCode;
	}


	public String getArrivalDepotName() {
		return arrivalDepotName;
	}


	public void setArrivalDepotName(String arrivalDepotName) {
		this.arrivalDepotName = arrivalDepotName;
	}


	public String getArrivalDepotCode() {
		return arrivalDepotCode;
	}


	public void setArrivalDepotCode(String arrivalDepotCode) {
		this.arrivalDepotCode = arrivalDepotCode;
	}


	public String getFirstDepotName() {
		return firstDepotName;
	}


	public void setFirstDepotName(String firstDepotName) {
		this.firstDepotName = firstDepotName;
	}


	public String getFirstDepotCode() {
		return firstDepotCode;
	}


	public void setFirstDepotCode(String firstDepotCode) {
		this.firstDepotCode = firstDepotCode;
	}


	public String getEndDepotName() {
		return endDepotName;
	}


	public void setEndDepotName(String endDepotName) {
		this.endDepotName = endDepotName;
	}


	public String getEndDepotCode() {
		return endDepotCode;
	}


	public void setEndDepotCode(String endDepotCode) {
		this.endDepotCode = endDepotCode;
	}


	public String getBusLevelName() {
		return busLevelName;
	}


	public void setBusLevelName(String busLevelName) {
		this.busLevelName = busLevelName;
	}


	public String getBusLevel() {
		return busLevel;
	}


	public void setBusLevel(String busLevel) {
		this.busLevel = busLevel;
	}


	public String getBusCategoryName() {
		return busCategoryName;
	}


	public void setBusCategoryName(String busCategoryName) {
		this.busCategoryName = busCategoryName;
	}


	public String getBusCategory() {
		return busCategory;
	}


	public void setBusCategory(String busCategory) {
		this.busCategory = busCategory;
	}


	public String getBusTypeName() {
		return busTypeName;
	}


	public void setBusTypeName(String busTypeName) {
		this.busTypeName = busTypeName;
	}


	public String getBusType() {
		return busType;
	}


	public void setBusType(String busType) {
		this.busType = busType;
	}


	public String getMaxPrice() {
		return maxPrice;
	}


	/**
	 * Prices are text. A caller that compares maxPrice with fullPrice or sums fares must parse
	 * them first, and this class accepts any string, including null or an empty one.
	 */
	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}


	public String getFullPrice() {
		return fullPrice;
	}


	public void setFullPrice(String fullPrice) {
		this.fullPrice = fullPrice;
	}


	public String getStudentPrice() {
		return studentPrice;
	}


	public void setStudentPrice(String studentPrice) {
		this.studentPrice = studentPrice;
	}


	public String getHalfPrice() {
		return halfPrice;
	}


	public void setHalfPrice(String halfPrice) {
		this.halfPrice = halfPrice;
	}


	public String getRemainSeats() {
		return remainSeats;
	}


	/**
	 * remainSeats is a string, so a caller needs a numeric parse before testing it against zero.
	 * For example, setting "0" stores that text, not a number.
	 */
	public void setRemainSeats(String remainSeats) {
		this.remainSeats = remainSeats;
	}


	public String getRemainChildren() {
		return remainChildren;
	}


	/**
	 * remainChildren is kept apart from remainSeats; setting one never adjusts the other.
	 */
	public void setRemainChildren(String remainChildren) {
		this.remainChildren = remainChildren;
	}


	public String getLineCode() {
		return lineCode;
	}


	public void setLineCode(String lineCode) {
		this.lineCode = lineCode;
	}


	public String getDistance() {
		return distance;
	}


	/**
	 * distance is stored with no unit or range check.
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}


	public String getTicketEntrance() {
		return ticketEntrance;
	}


	public void setTicketEntrance(String ticketEntrance) {
		this.ticketEntrance = ticketEntrance;
	}


	/**
	 * Returns stopFlag exactly as stored; the class gives it no meaning beyond its text.
	 */
	public String getStopFlag() {
		return stopFlag;
	}


	public void setStopFlag(String stopFlag) {
		this.stopFlag = stopFlag;
	}


	public String getRemark() {
		return remark;
	}


	public void setRemark(String remark) {
		this.remark = remark;
	}


	/**
	 * Assigns its 31 arguments to the fields in declaration order, from regsName through remark.
	 * Every parameter is a String, so the compiler cannot catch transposed arguments: passing a
	 * fare in the busCode position compiles and silently stores it as the bus code.
	 */
	public QueryBusCodeModel(String regsName, String departDate,
			String leaveTime, String busCompanyCode, String busCode,
			String busCodeType, String startDepotName, String startDepotCode,
			String arrivalDepotName, String arrivalDepotCode,
			String firstDepotName, String firstDepotCode, String endDepotName,
			String endDepotCode, String busLevelName, String busLevel,
			String busCategoryName, String busCategory, String busTypeName,
			String busType, String maxPrice, String fullPrice,
			String studentPrice, String halfPrice, String remainSeats,
			String remainChildren, String lineCode, String distance,
			String ticketEntrance, String stopFlag, String remark) {
		// Explicit call to Object's constructor; it has the same effect as the implicit call.
		super();
		this.regsName = regsName;
		this.departDate = departDate;
		this.leaveTime = leaveTime;
		this.busCompanyCode = busCompanyCode;
		this.busCode = busCode;
		this.busCodeType = busCodeType;
		this.startDepotName = startDepotName;
		this.startDepotCode = startDepotCode;
		this.arrivalDepotName = arrivalDepotName;
		this.arrivalDepotCode = arrivalDepotCode;
		this.firstDepotName = firstDepotName;
		this.firstDepotCode = firstDepotCode;
		this.endDepotName = endDepotName;
		this.endDepotCode = endDepotCode;
		this.busLevelName = busLevelName;
		this.busLevel = busLevel;
		this.busCategoryName = busCategoryName;
		this.busCategory = busCategory;
		this.busTypeName = busTypeName;
		this.busType = busType;
		this.maxPrice = maxPrice;
		this.fullPrice = fullPrice;
		this.studentPrice = studentPrice;
		this.halfPrice = halfPrice;
		this.remainSeats = remainSeats;
		this.remainChildren = remainChildren;
		this.lineCode = lineCode;
		this.distance = distance;
		this.ticketEntrance = ticketEntrance;
		this.stopFlag = stopFlag;
		this.remark = remark;
	}


	/**
	 * Leaves all 31 fields null, so code can create an empty record and fill it field by field
	 * through the setters.
	 */
	public QueryBusCodeModel() {
		super();
	}
}
