-- Tables and sequences of the SMS and mail gateway (jdbc/interfaceGWDS), with the base settings
-- and SMS templates; run by the database stand-in at each start, so it may run again.
create table if not exists prpl_app_parameter (
  app_name varchar2(50) not null,
  key varchar2(100) not null,
  value varchar2(500),
  status varchar2(1) default '1',
  primary key (app_name, key)
);

create table if not exists prl_smsgw_send (
  id number(18) primary key,
  content varchar2(2000),
  send_mobile varchar2(20),
  provider varchar2(20),
  app_name varchar2(50),
  status varchar2(1),
  value1 varchar2(200),
  value2 varchar2(200),
  remark varchar2(200),
  flag varchar2(10),
  sendtime date,
  returnstatus varchar2(10)
);
create sequence if not exists prl_smsgw_send_seq;

create table if not exists prl_smsgw_schedule_send (
  id number(18) primary key,
  content varchar2(2000),
  send_mobile varchar2(20),
  app_name varchar2(50),
  status varchar2(1),
  scheule_sendtime date,
  remark varchar2(200),
  inserttimeforhis date,
  operationtime date
);
create sequence if not exists prl_smsgw_schedule_seq;

create table if not exists prl_smsgw_sms_receive (
  id number(18) primary key,
  channel_number varchar2(50),
  mobile_number varchar2(20),
  sms_content varchar2(2000),
  receive_time date,
  business_type varchar2(50),
  sms_provider varchar2(20),
  value1 varchar2(200),
  value2 varchar2(200)
);
create sequence if not exists prl_smsgw_sms_receive_seq;

create table if not exists prl_smsgw_sms_research (
  id number(18) primary key,
  business_time date,
  service_staff varchar2(100),
  mobile_number varchar2(20),
  customer_name varchar2(100),
  call_time date,
  call_summary varchar2(10),
  product_type varchar2(10),
  customer_region varchar2(10),
  sms_status varchar2(1),
  customer_feedback varchar2(2000),
  feedback_time date,
  feedback_id number(18),
  value1 varchar2(200),
  value2 varchar2(200),
  sms_model varchar2(50),
  sms_sendtime date
);
create sequence if not exists prl_smsgw_sms_research_seq;

create table if not exists prl_smsgw_sms_model (
  key varchar2(50) primary key,
  value varchar2(2000),
  sms_type varchar2(20)
);

merge into prpl_app_parameter (app_name, key, value, status) key (app_name, key) values ('SMSMAILGT', 'sms.send.tablename', 'prl_smsgw_send', '1');
merge into prpl_app_parameter (app_name, key, value, status) key (app_name, key) values ('SMSMAILGT', 'sms.provider', 'yimei2', '1');
merge into prpl_app_parameter (app_name, key, value, status) key (app_name, key) values ('SMSMAILGT', 'sms.sendflag', '1', '1');
merge into prpl_app_parameter (app_name, key, value, status) key (app_name, key) values ('SMSMAILGT', 'refresh.interval.time', '1', '1');

merge into prl_smsgw_sms_model (key, value, sms_type) key (key) values ('POLICY_ISSUED', '尊敬的%s，您的保单%s已生效，感谢您的信任。', 'SMS');
merge into prl_smsgw_sms_model (key, value, sms_type) key (key) values ('MYD_1', '感谢您致电我司旅行险服务热线，请回复数字对本次服务评价：1非常满意 2满意 3一般 4不满意。', 'MYD');
merge into prl_smsgw_sms_model (key, value, sms_type) key (key) values ('MYD_2', '感谢您致电我司意外险服务热线，请回复数字对本次服务评价：1非常满意 2满意 3一般 4不满意。', 'MYD');
merge into prl_smsgw_sms_model (key, value, sms_type) key (key) values ('MYD_3', '感谢您致电我司健康险服务热线，请回复数字对本次服务评价：1非常满意 2满意 3一般 4不满意。', 'MYD');
