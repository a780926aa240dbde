package com.lorbeto.importdata.doimport;

/**
 * One line of the exchanged SMS CSV. The column order is the one SmsImporter.importSmsLine reads:
 * number, address, content, date, direction, person.
 */
class SmsCsvRow {
	String number;
	String address;
	String person;
	/** The provider's message type: "1" (inbox) is written as receive, "2" (sent) as send. */
	String type;
	String content;
	String date;

	String toCsvLine() {
		String direction = type;
		if ("1".equals(type)) {
			direction = "receive";
		} else if ("2".equals(type)) {
			direction = "send";
		}
		return number + "," + address + "," + content + "," + date + "," + direction + "," + person;
	}
}
