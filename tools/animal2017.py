#!/usr/bin/env python3
"""Writes raw animal_2017: the twelve animals' readings for the year 丁酉 (2017), worked out from
how each animal's branch meets the year's and each month's branch (合, 冲, 害, 刑, 破) and the five
elements. Read by AcAnimal2017 into fenmevia.ui.animal.Animal."""
from xml.sax.saxutils import quoteattr

GAN = "甲乙丙丁戊己庚辛壬癸"
ZHI = "子丑寅卯辰巳午未申酉戌亥"
ANIMAL = "鼠牛虎兔龙蛇马羊猴鸡狗猪"
GAN_EL = "木木火火土土金金水水"
ZHI_EL = "水土木木土火火土金金土水"
NAYIN = ["海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土", "白蜡金", "杨柳木",
         "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "沙中金", "山下火", "平地木", "壁上土", "金箔金",
         "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"]
LIU_HE = ["子丑", "寅亥", "卯戌", "辰酉", "巳申", "午未"]
CHONG = ["子午", "丑未", "寅申", "卯酉", "辰戌", "巳亥"]
HAI = ["子未", "丑午", "寅巳", "卯辰", "申亥", "酉戌"]
PO = ["子酉", "午卯", "辰丑", "戌未"]
XING = ["寅巳", "巳申", "申寅", "丑戌", "戌未", "未丑", "子卯"]
SAN_HE = ["申子辰", "亥卯未", "寅午戌", "巳酉丑"]
SELF_XING = "辰午酉亥"
GENERATES = {"木": "火", "火": "土", "土": "金", "金": "水", "水": "木"}


def pair(a, b, table):
    return a + b in table or b + a in table


def relation(a, b):
    """How branch a meets branch b."""
    if a == b:
        return "自刑" if a in SELF_XING else "值"
    if pair(a, b, CHONG):
        return "冲"
    if pair(a, b, LIU_HE):
        return "六合"
    if any(a in g and b in g for g in SAN_HE):
        return "三合"
    if pair(a, b, HAI):
        return "害"
    if pair(a, b, XING):
        return "刑"
    if pair(a, b, PO):
        return "破"
    return "平"


GRADE = {"六合": 5, "三合": 4, "平": 3, "值": 2, "自刑": 2, "刑": 2, "破": 2, "害": 2, "冲": 1}
TAISUI = {"六合": "与太岁相合", "三合": "与太岁三合", "平": "与太岁无冲无合", "值": "值太岁", "自刑": "值太岁（自刑）",
          "刑": "刑太岁", "破": "破太岁", "害": "害太岁", "冲": "冲太岁"}
MONTH_TEXT = {
    "六合": "本月与月令相合，贵人运旺，凡事容易得到他人支持，适合谈合作、求财、表白心意，把握时机可有不错收获。",
    "三合": "本月与月令三合，运势顺畅，人际关系融洽，工作上的付出能得到回报，财运亦有小进。",
    "平": "本月运势平稳，无大起大落，宜按部就班，踏实做事，不宜冒进投资。",
    "值": "本月逢本命月，心情容易起伏，做事宜稳，不宜作重大决定，多与家人沟通。",
    "自刑": "本月逢本命月且自刑，容易自寻烦恼，钻牛角尖，宜放宽心态，注意休息。",
    "冲": "本月与月令相冲，变动较多，易有口舌是非和意外破财，出行注意安全，投资宜保守。",
    "害": "本月与月令相害，小人暗中作梗，人际上宜低调，防止被人拖累，钱财不宜外借。",
    "刑": "本月与月令相刑，压力较大，易与人争执，宜忍让，注意身体小恙。",
    "破": "本月与月令相破，计划容易被打乱，做事多一份准备，守成为上。",
}
ELEMENT_TEXT = {
    "生": "月令五行生扶属相，精力充沛，", "泄": "属相五行生月令，付出较多，", "克": "月令五行克制属相，压力偏大，",
    "耗": "属相五行克月令，辛苦求财，", "同": "月令五行与属相相同，朋友助力多，"}
LUCK_TEXT = {
    "money": ["财运低迷，收入不稳，切忌投机，宜开源节流，守住积蓄。", "财运平平，正财稳定，偏财少有，宜理性消费。", "财运亨通，正财偏财皆有进账，可适度投资，但须见好就收。"],
    "cause": ["事业阻碍较多，易遇小人，宜韬光养晦，提升能力，等待时机。", "事业平稳，按部就班即可有所积累，不宜跳槽。", "事业运旺，有贵人提携，升职加薪机会多，宜主动争取。"],
    "love": ["感情易生摩擦，单身者桃花少，有伴者须多包容，避免冷战。", "感情平淡稳定，多一些关心与陪伴可增进感情。", "桃花运旺，单身者有望遇到良缘，有伴者感情甜蜜，可谈婚论嫁。"],
    "health": ["健康运欠佳，易有小病小痛，宜规律作息，定期体检。", "健康平稳，注意饮食与作息，少熬夜。", "身体健康，精力充沛，适当运动可保持好状态。"],
}
# 2017 (丁酉) months by the solar terms: branch, stem, start date, end date.
MONTHS = [("正月", "2月3日", "3月4日"), ("二月", "3月5日", "4月3日"), ("三月", "4月4日", "5月4日"),
          ("四月", "5月5日", "6月4日"), ("五月", "6月5日", "7月6日"), ("六月", "7月7日", "8月6日"),
          ("七月", "8月7日", "9月6日"), ("八月", "9月7日", "10月7日"), ("九月", "10月8日", "11月6日"),
          ("十月", "11月7日", "12月6日"), ("十一月", "12月7日", "2018年1月4日"), ("十二月", "2018年1月5日", "2月3日")]
MEET = {"六合": "与月令相合", "三合": "与月令三合", "冲": "与月令相冲", "害": "与月令相害", "刑": "与月令相刑",
        "破": "与月令相破", "值": "与月令同支", "自刑": "与月令自刑", "平": "与月令无冲无合"}
TEZHENG = {"木": "生发", "火": "炎上", "土": "稼穑", "金": "从革", "水": "润下"}


def element_rel(month_el, animal_el):
    if month_el == animal_el:
        return "同"
    if GENERATES[month_el] == animal_el:
        return "生"
    if GENERATES[animal_el] == month_el:
        return "泄"
    if GENERATES[GENERATES[month_el]] == animal_el:
        return "克"
    return "耗"


def ganzhi(year):
    return GAN[(year - 4) % 10] + ZHI[(year - 4) % 12]


def level(index):
    return 0 if index <= 2 else 1 if index == 3 else 2


def clamp(v):
    return max(0, min(5, v))


def animal(i):
    z, name, el = ZHI[i], ANIMAL[i], ZHI_EL[i]
    rel = relation(z, "酉")
    base = GRADE[rel]
    er = element_rel("金", el)
    idx = {"money": clamp(base + (1 if er in ("耗", "同") else 0)), "cause": clamp(base + (1 if er == "生" else 0)),
           "love": clamp(base + (1 if rel in ("六合", "三合") else -1 if rel == "冲" else 0)),
           "health": clamp(base - (1 if er == "克" else 0))}
    friends = "、".join("属" + ANIMAL[j] for j in range(12) if relation(ZHI[j], z) in ("六合", "三合"))
    foes = "、".join("属" + ANIMAL[j] for j in range(12) if relation(ZHI[j], z) in ("冲", "害"))
    lucky = "2017丁酉年属%s人%s，吉星照拂在于<b>%s</b>相助；与%s之人往来，可得助力。" % (
        name, TAISUI[rel], "贵人" if base >= 3 else "自身努力", friends)
    ominous = ("本年%s，须防凶星带来的波折：凡事三思，与%s之人合作须谨慎，可佩戴吉祥饰物，多行善事化解。" if base <= 2
               else "本年%s，凶星之力较弱，小事不必介怀，与%s之人合作须多留意，保持平常心即可。") % (TAISUI[rel], foes)
    out = ['  <Animal name=%s>' % quoteattr(name)]
    out.append('    <Auspicious lucky=%s ominous=%s/>' % (quoteattr(lucky), quoteattr(ominous)))
    luck = ' '.join('%sIndex="%d"' % (k, idx[k]) for k in ("money", "cause", "love", "health"))
    luck += ' ' + ' '.join('%s=%s' % (k, quoteattr(LUCK_TEXT[k][level(idx[k])])) for k in ("money", "cause", "love", "health"))
    out.append('    <Luck %s/>' % luck)
    for year in range(1946, 2018):
        if ZHI[(year - 4) % 12] != z:
            continue
        gz = ganzhi(year)
        nayin = NAYIN[((year - 4) % 60) // 2]
        stem_el = GAN_EL[(year - 4) % 10]
        er_year = element_rel("火", stem_el)
        explain = "%s年出生的属%s人，%s命。2017年天干丁火%s，%s" % (
            gz, name, nayin,
            {"同": "与你天干同气，朋友之助多", "生": "生扶你的天干，贵人运不错", "泄": "耗泄你的天干，付出较多",
             "克": "克制你的天干，压力偏大", "耗": "为你所克，求财辛苦但有所得"}[er_year],
            MONTH_TEXT[rel].replace("本月", "本年").replace("与月令", "与太岁"))
        out.append('    <Birth year="%d" ageString=%s ganzhi=%s explain=%s/>' % (
            year, quoteattr("虚岁%d岁#%s命" % (2017 - year + 1, nayin)), quoteattr(gz), quoteattr(explain)))
    for m, (mname, start, end) in enumerate(MONTHS):
        mz = ZHI[(m + 2) % 12]
        mg = GAN[(8 + m) % 10]
        mel = ZHI_EL[(m + 2) % 12]
        mrel = relation(z, mz)
        good = "、".join("属" + ANIMAL[j] for j in range(12) if relation(ZHI[j], mz) in ("六合", "三合"))
        bad = "、".join("属" + ANIMAL[j] for j in range(12) if relation(ZHI[j], mz) in ("冲", "害"))
        body = ELEMENT_TEXT[element_rel(mel, el)] + MONTH_TEXT[mrel]
        explain = "%s#本月合缘生肖：%s#本月冲害生肖：%s。" % (body, good, bad)
        out.append('    <Month timeRange=%s ganzhiMonth=%s monthName=%s ganzhi=%s tiangan=%s tezheng=%s dizhi=%s taisuiyun=%s explain=%s/>' % (
            quoteattr("公历%s-%s" % (start, end)), quoteattr(mg + mz + "月"), quoteattr(mname), quoteattr(mg + mz),
            quoteattr(mg + GAN_EL[(8 + m) % 10]), quoteattr(TEZHENG[mel]), quoteattr(mz + mel),
            quoteattr(MEET[mrel]), quoteattr(explain)))
    out.append('  </Animal>')
    return out


lines = ['<?xml version="1.0" encoding="utf-8"?>', '<List>']
for i in range(12):
    lines += animal(i)
lines.append('</List>')
open('src/main/res/raw/animal_2017.xml', 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
