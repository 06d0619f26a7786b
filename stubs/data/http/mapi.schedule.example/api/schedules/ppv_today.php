{"ppv": [
  {"channel_id": "ppv1", "name": "Boxing: Title Night"},
  {"channel_id": "ppv2", "name": "Rally Cup Final"}
]}
